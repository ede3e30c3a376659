// Stand-in for NeoForge's BlockSnapshot (this project's host).
package net.neoforged.neoforge.common.util;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;

public record BlockSnapshot(Level getLevel, BlockPos getPos, BlockState getState) {
    public static BlockSnapshot create(Level level, BlockPos pos) { return new BlockSnapshot(level, pos.immutable(), level.getBlockState(pos)); }
    public BlockState getCurrentState() { return getLevel.getBlockState(getPos); }
}
