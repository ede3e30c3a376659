// Stand-in for Minecraft's ChunkSkyLightSources, written for this project's host (not Mojang's code).
package net.minecraft.world.level.lighting;

import net.minecraft.world.level.chunk.LevelChunk;

/** The stand-in has no light: updates are accepted and change nothing. */
public class ChunkSkyLightSources {
    public boolean update(LevelChunk chunk, int x, int y, int z) { return false; }
}
