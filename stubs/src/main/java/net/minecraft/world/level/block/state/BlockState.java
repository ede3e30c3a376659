// Stand-in for Minecraft's BlockState, written for this project's host (not Mojang's code).
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;

/** One canonical instance per block and property combination, so states compare with ==. */
public final class BlockState {
    private final Block block;
    final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean isAir() { return block.isAir(); }
    public boolean hasBlockEntity() { return block instanceof EntityBlock; }
    public boolean isRandomlyTicking() { return block.isRandomlyTicking(this); }
    public boolean canOcclude() { return block.canOcclude(); }
    public int getLightEmission() { return block.lightEmission(); }
    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }
    public Map<Property<?>, Comparable<?>> getValues() { return values; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " on " + this);
        return block.stateWith(this, property, value);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String toString() {
        String props = values.isEmpty() ? "" : values.entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + ((Property) e.getKey()).getName((Comparable) e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
        return "Block{" + BuiltInRegistries.BLOCK.getKey(block) + "}" + props;
    }
}
