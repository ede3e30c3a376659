// Stand-in for Minecraft's LightEngine (this project's host).
package net.minecraft.world.level.lighting;

import net.minecraft.core.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.chunk.*;

public abstract class LightEngine {
    // No block emits light; only air lets it through.
    public static boolean hasDifferentLightProperties(LevelChunk chunk, BlockPos pos, BlockState a, BlockState b) { return a.isAir() != b.isAir(); }
}
