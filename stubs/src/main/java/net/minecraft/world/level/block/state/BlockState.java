// Stand-in for Minecraft's BlockState (this project's host).
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.*;

public record BlockState(Block getBlock, Map<Property<?>, Comparable<?>> getValues) {
    public boolean is(Block block) { return getBlock == block; }
    public boolean isAir() { return getBlock.isAir(); }
    public boolean hasBlockEntity() { return getBlock instanceof EntityBlock; }
    public boolean isRandomlyTicking() { return getBlock.isRandomlyTicking(this); }
    public boolean hasProperty(Property<?> property) { return getValues.containsKey(property); }
    /**
     * A property the state lacks gives null here, while Minecraft throws IllegalArgumentException.
     */
    public <T extends Comparable<T>> T getValue(Property<T> property) { return (T) getValues.get(property); }
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) { return getBlock.stateWith(this, property, value); }
}
