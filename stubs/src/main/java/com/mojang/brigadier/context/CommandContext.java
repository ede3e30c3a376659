// Stand-in for brigadier's CommandContext (this project's host).
package com.mojang.brigadier.context;

import java.util.*;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public S getSource() { return source; }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        // A wrongly typed argument also reports no such argument; brigadier names both types.
        if (!clazz.isInstance(value)) throw new IllegalArgumentException("No such argument '" + name + "'");
        return clazz.cast(value);
    }
}
