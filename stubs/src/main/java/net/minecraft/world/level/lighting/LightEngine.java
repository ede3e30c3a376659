// Stand-in for Minecraft's LightEngine, written for this project's host (not Mojang's code).
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.block.state.BlockState;

public abstract class LightEngine {
    /** True when the two states differ in what light cares about (occlusion or emission). */
    public static boolean hasDifferentLightProperties(LevelChunk chunk, BlockPos pos, BlockState a, BlockState b) {
        return a != b && (a.canOcclude() != b.canOcclude() || a.getLightEmission() != b.getLightEmission());
    }
}
