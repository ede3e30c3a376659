// Stand-in for Minecraft's Property (this project's host).
package net.minecraft.world.level.block.state.properties;

import java.util.*;

// For integers and enums alike.
public class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;
    @SafeVarargs public Property(String name, T... values) { this.name = name; this.values = List.of(values); }
    public String getName() { return name; }
    public List<T> getPossibleValues() { return values; }
    /**
     * Minecraft names enum values by getSerializedName, not by lowercased toString.
     */
    public String getName(T value) { return value.toString().toLowerCase(Locale.ROOT); }
    public Optional<T> getValue(String text) { return values.stream().filter(v -> getName(v).equals(text)).findFirst(); }
}
