// Stand-in for brigadier's CommandNode (this project's host).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import java.util.*;
import java.util.function.*;

// A literal, or an argument when it has a type.
public class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private Command<S> command;

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
    }

    public String getName() { return name; }
    public ArgumentType<?> getType() { return type; }
    public Command<S> getCommand() { return command; }
    public boolean canUse(S source) { return requirement.test(source); }

    // A child with the name of an existing one is merged into it.
    public void addChild(CommandNode<S> node) {
        CommandNode<S> child = children.putIfAbsent(node.name, node);
        if (child == null) return;
        if (node.command != null) child.command = node.command;
        node.children.values().forEach(child::addChild);
    }

    // The literal child named by the word, else the argument children.
    public List<CommandNode<S>> getRelevantNodes(String word) {
        CommandNode<S> literal = children.get(word);
        if (literal != null && literal.type == null) return List.of(literal);
        return children.values().stream().filter(c -> c.type != null).toList();
    }
}
