// Stand-in for Minecraft's Property, written for this project's host (not Mojang's code).
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) { this.name = name; }

    public String getName() { return name; }
    public abstract List<T> getPossibleValues();
    public abstract String getName(T value);

    public Optional<T> getValue(String text) {
        for (T v : getPossibleValues()) if (getName(v).equals(text)) return Optional.of(v);
        return Optional.empty();
    }

    @Override public String toString() { return name; }
}
