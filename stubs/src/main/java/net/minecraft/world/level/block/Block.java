// Stand-in for Minecraft's Block, written for this project's host (not Mojang's code).
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block implements ItemLike {
    private final Properties properties;
    private final List<BlockState> states = new ArrayList<>();
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> byValues = new HashMap<>();
    private BlockState defaultState;

    public Block(Properties properties) {
        this.properties = properties;
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : stateProperties()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) {
                for (Comparable<?> v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        for (Map<Property<?>, Comparable<?>> c : combos) {
            BlockState s = new BlockState(this, java.util.Collections.unmodifiableMap(c));
            states.add(s);
            byValues.put(c, s);
        }
        defaultState = states.get(0);
    }

    /** The block's state properties (the stand-in's form of createBlockStateDefinition). */
    protected List<Property<?>> stateProperties() { return List.of(); }

    public final BlockState defaultBlockState() { return defaultState; }
    protected final void registerDefaultState(BlockState state) { defaultState = state; }
    public List<BlockState> getPossibleStates() { return states; }

    public <T extends Comparable<T>> BlockState stateWith(BlockState from, Property<T> property, Comparable<?> value) {
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(from.getValues());
        m.put(property, value);
        BlockState s = byValues.get(m);
        if (s == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value);
        return s;
    }

    public boolean isAir() { return properties.air; }
    public boolean canOcclude() { return !properties.noOcclusion && !properties.air; }
    public int lightEmission() { return properties.light; }
    public boolean isRandomlyTicking(BlockState state) { return properties.randomTicks; }

    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    @Override
    public Item asItem() {
        for (Item item : net.minecraft.core.registries.BuiltInRegistries.ITEM) {
            if (item instanceof net.minecraft.world.item.BlockItem b && b.getBlock() == this) return item;
        }
        return Items.AIR;
    }

    public static class Properties {
        boolean air, noOcclusion, randomTicks;
        int light;

        public static Properties of() { return new Properties(); }
        public Properties air() { air = true; return this; }
        public Properties noOcclusion() { noOcclusion = true; return this; }
        public Properties randomTicks() { randomTicks = true; return this; }
        public Properties lightLevel(int level) { light = level; return this; }
    }
}
