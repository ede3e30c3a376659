// Stand-in for brigadier's ArgumentCommandNode, written for this project's host (not Mojang's code).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.name = name;
        this.type = type;
    }

    public ArgumentType<T> getType() { return type; }
    @Override public String getName() { return name; }
    @Override public String getUsageText() { return "<" + name + ">"; }

    @Override
    public void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException {
        T result = type.parse(reader);
        context.withArgument(name, result);
        context.withNode(this);
    }

    @Override public String toString() { return "<argument " + name + ":" + type + ">"; }
}
