// Stand-in for Minecraft's Block (this project's host).
package net.minecraft.world.level.block;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.util.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class Block {
    private final Properties properties;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private final BlockState defaultState;

    public Block(Properties properties) {
        this.properties = properties;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        // Each property starts at its first listed value, where Minecraft takes the default state
        // each block registers.
        for (Property<?> p : stateProperties()) values.put(p, p.getPossibleValues().get(0));
        defaultState = state(values);
    }

    // Stands in for createBlockStateDefinition.
    protected List<Property<?>> stateProperties() { return List.of(); }
    public final BlockState defaultBlockState() { return defaultState; }
    private BlockState state(Map<Property<?>, Comparable<?>> values) { return states.computeIfAbsent(values, v -> new BlockState(this, Collections.unmodifiableMap(v))); }
    public BlockState stateWith(BlockState from, Property<?> property, Comparable<?> value) {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>(from.getValues());
        values.put(property, value);
        return state(values);
    }
    public boolean isAir() { return properties.air; }
    public boolean isRandomlyTicking(BlockState state) { return properties.randomTicks; }
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    public static class Properties {
        boolean air, randomTicks;
        public static Properties of() { return new Properties(); }
        public Properties air() { air = true; return this; }
        public Properties randomTicks() { randomTicks = true; return this; }
    }
}
