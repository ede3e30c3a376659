// Stand-in for brigadier's ArgumentBuilder (this project's host).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.tree.*;
import java.util.*;
import java.util.function.*;

@SuppressWarnings("unchecked")
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<?> type; // null for a literal
    private final List<CommandNode<S>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = s -> true;

    ArgumentBuilder(String name, ArgumentType<?> type) { this.name = name; this.type = type; }

    public T then(ArgumentBuilder<S, ?> child) { children.add(child.build()); return (T) this; }
    public T executes(Command<S> command) { this.command = command; return (T) this; }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return (T) this; }

    public CommandNode<S> build() {
        CommandNode<S> node = new CommandNode<>(name, type, command, requirement);
        children.forEach(node::addChild);
        return node;
    }
}
