// Stand-in for NeoForge's BlockGrowFeatureEvent, written for this project's host (not NeoForge's code).
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class BlockGrowFeatureEvent extends Event implements ICancellableEvent {
    private final Level level;
    private final RandomSource random;
    private final BlockPos pos;

    public BlockGrowFeatureEvent(Level level, RandomSource random, BlockPos pos) {
        this.level = level;
        this.random = random;
        this.pos = pos;
    }

    public Level getLevel() { return level; }
    public RandomSource getRandom() { return random; }
    public BlockPos getPos() { return pos; }
}
