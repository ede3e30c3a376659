// Stand-in for NeoForge's BlockSnapshot, written for this project's host (not NeoForge's code).
package net.neoforged.neoforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A position's state as it was when the snapshot was taken. */
public class BlockSnapshot {
    private final Level level;
    private final BlockPos pos;
    private final BlockState state;

    private BlockSnapshot(Level level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos.immutable();
        this.state = state;
    }

    public static BlockSnapshot create(Level level, BlockPos pos) { return new BlockSnapshot(level, pos, level.getBlockState(pos)); }

    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public BlockState getState() { return state; }
    public BlockState getCurrentState() { return level.getBlockState(pos); }
}
