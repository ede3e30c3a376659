// Stand-in for brigadier's StringArgumentType (this project's host).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.*;

// A word, or the rest of the input.
public class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) { this.greedy = greedy; }

    public static StringArgumentType word() { return new StringArgumentType(false); }
    public static StringArgumentType greedyString() { return new StringArgumentType(true); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    @Override public String parse(StringReader reader) { return greedy ? reader.readRemaining() : reader.readUnquotedString(); }
}
