// Stand-in for brigadier's LiteralCommandNode, written for this project's host (not Mojang's code).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private static final DynamicCommandExceptionType INCORRECT =
            new DynamicCommandExceptionType(v -> new LiteralMessage("Expected literal " + v));
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    public String getLiteral() { return literal; }
    @Override public String getName() { return literal; }
    @Override public String getUsageText() { return literal; }

    /** Matches the literal as a whole word (followed by a space or the end). */
    @Override
    public void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead(literal.length())) {
            int end = start + literal.length();
            if (reader.getString().substring(start, end).equals(literal)) {
                reader.setCursor(end);
                if (!reader.canRead() || reader.peek() == ' ') {
                    context.withNode(this);
                    return;
                }
                reader.setCursor(start);
            }
        }
        throw INCORRECT.createWithContext(reader, literal);
    }

    @Override public String toString() { return "<literal " + literal + ">"; }
}
