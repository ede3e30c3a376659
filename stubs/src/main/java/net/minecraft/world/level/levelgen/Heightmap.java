// Stand-in for Minecraft's Heightmap (this project's host).
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.chunk.*;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;
        /**
         * Only air counts as open here, and NO_LEAVES skips oak leaves alone; Minecraft tests
         * motion blocking, fluids and every leaves block.
         */
        boolean opaque(BlockState s) { return !s.isAir() && !(this == MOTION_BLOCKING_NO_LEAVES && s.is(net.minecraft.world.level.block.Blocks.OAK_LEAVES)); }
    }

    private final LevelChunk chunk;
    private final Types type;
    private final int[] heights = new int[256];

    public Heightmap(LevelChunk chunk, Types type) { this.chunk = chunk; this.type = type; }
    public int getFirstAvailable(int x, int z) { return heights[(x & 15) + (z & 15) * 16]; }
    public void primeAll() { for (int i = 0; i < 256; i++) heights[i] = scanDown(i & 15, chunk.getMaxBuildHeight() - 1, i >> 4); }
    private int scanDown(int x, int y, int z) {
        while (y >= chunk.getMinBuildHeight() && !type.opaque(chunk.getLocalState(x, y, z))) y--;
        return y + 1;
    }
    public boolean update(int x, int y, int z, BlockState state) {
        int i = (x & 15) + (z & 15) * 16, old = heights[i];
        if (type.opaque(state)) heights[i] = Math.max(old, y + 1);
        else if (y + 1 == old) heights[i] = scanDown(x & 15, y - 1, z & 15);
        return heights[i] != old;
    }
}
