// Stand-in for brigadier's CommandNode, written for this project's host (not Mojang's code).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Map<String, LiteralCommandNode<S>> literals = new LinkedHashMap<>();
    private final Map<String, ArgumentCommandNode<S, ?>> arguments = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public Command<S> getCommand() { return command; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public CommandNode<S> getChild(String name) { return children.get(name); }
    public Predicate<S> getRequirement() { return requirement; }
    public boolean canUse(S source) { return requirement.test(source); }

    /** Adds a child; a child of the same name is merged (its command replaced when the new one has one). */
    public void addChild(CommandNode<S> node) {
        if (node instanceof RootCommandNode)
            throw new UnsupportedOperationException("Cannot add a RootCommandNode as a child to any other CommandNode");
        CommandNode<S> child = children.get(node.getName());
        if (child != null) {
            if (node.getCommand() != null) child.command = node.getCommand();
            for (CommandNode<S> grandchild : node.getChildren()) child.addChild(grandchild);
            return;
        }
        children.put(node.getName(), node);
        if (node instanceof LiteralCommandNode<S> literal) literals.put(node.getName(), literal);
        else if (node instanceof ArgumentCommandNode<S, ?> argument) arguments.put(node.getName(), argument);
    }

    /** The literal child matching the next word if there is one, else all argument children. */
    public Collection<? extends CommandNode<S>> getRelevantNodes(StringReader input) {
        if (literals.isEmpty()) return arguments.values();
        int cursor = input.getCursor();
        while (input.canRead() && input.peek() != ' ') input.skip();
        String text = input.getString().substring(cursor, input.getCursor());
        input.setCursor(cursor);
        LiteralCommandNode<S> literal = literals.get(text);
        return literal != null ? List.of(literal) : arguments.values();
    }

    public abstract String getName();

    public abstract String getUsageText();

    public abstract void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException;
}
