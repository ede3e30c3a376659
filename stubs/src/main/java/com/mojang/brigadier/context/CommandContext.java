// Stand-in for brigadier's CommandContext, written for this project's host (not Mojang's code).
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.List;
import java.util.Map;

public class CommandContext<S> {
    private static final Map<Class<?>, Class<?>> WRAPPERS = Map.of(boolean.class, Boolean.class, byte.class, Byte.class,
            short.class, Short.class, char.class, Character.class, int.class, Integer.class, long.class, Long.class,
            float.class, Float.class, double.class, Double.class);
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;
    private final List<CommandNode<S>> nodes;
    private final Command<S> command;

    public CommandContext(S source, String input, Map<String, Object> arguments, List<CommandNode<S>> nodes, Command<S> command) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
        this.nodes = nodes;
        this.command = command;
    }

    public CommandContext<S> copyFor(S newSource) {
        return newSource == source ? this : new CommandContext<>(newSource, input, arguments, nodes, command);
    }

    public S getSource() { return source; }
    public String getInput() { return input; }
    public Command<S> getCommand() { return command; }
    public List<CommandNode<S>> getNodes() { return nodes; }
    public boolean hasNodes() { return !nodes.isEmpty(); }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        Object result = arguments.get(name);
        if (result == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Class<?> wanted = WRAPPERS.getOrDefault(clazz, clazz);
        if (wanted.isAssignableFrom(result.getClass())) return (V) result;
        throw new IllegalArgumentException("Argument '" + name + "' is defined as " + result.getClass().getSimpleName() + ", not " + clazz);
    }
}
