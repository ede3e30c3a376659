// Stand-in for brigadier's DoubleArgumentType (this project's host).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;

// No range: any double.
public class DoubleArgumentType implements ArgumentType<Double> {
    public static DoubleArgumentType doubleArg() { return new DoubleArgumentType(); }
    public static double getDouble(CommandContext<?> context, String name) { return context.getArgument(name, Double.class); }

    @Override public Double parse(StringReader reader) throws CommandSyntaxException { return reader.readDouble(); }
}
