// Stand-in for NeoForge's BlockGrowFeatureEvent (this project's host).
package net.neoforged.neoforge.event.level;

import net.minecraft.core.*;
import net.minecraft.util.*;
import net.minecraft.world.level.*;
import net.neoforged.bus.api.*;

public class BlockGrowFeatureEvent extends Event implements ICancellableEvent {
    Level level;
    BlockPos pos;
    /**
     * The random is dropped; NeoForge's event exposes it.
     */
    public BlockGrowFeatureEvent(Level level, RandomSource random, BlockPos pos) { this.level = level; this.pos = pos; }
    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }
}
