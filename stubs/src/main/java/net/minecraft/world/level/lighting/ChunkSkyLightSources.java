// Stand-in for Minecraft's ChunkSkyLightSources (this project's host).
package net.minecraft.world.level.lighting;

// No light here.
public class ChunkSkyLightSources { public boolean update(net.minecraft.world.level.chunk.LevelChunk chunk, int x, int y, int z) { return false; } }
