// Stand-in for Minecraft's Heightmap, written for this project's host (not Mojang's code).
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/** Per column, the y just above the highest block matching the type. */
public class Heightmap {
    public enum Types {
        WORLD_SURFACE(s -> !s.isAir()),
        MOTION_BLOCKING(s -> !s.isAir()),
        MOTION_BLOCKING_NO_LEAVES(s -> !s.isAir() && !s.is(Blocks.OAK_LEAVES)),
        OCEAN_FLOOR(s -> !s.isAir());

        final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) { this.opaque = opaque; }
    }

    private final LevelChunk chunk;
    private final Types type;
    private final int[] heights = new int[256];

    public Heightmap(LevelChunk chunk, Types type) {
        this.chunk = chunk;
        this.type = type;
    }

    /** Recomputes every column from the chunk's blocks. */
    public void primeAll() {
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) heights[x + z * 16] = scanDown(x, chunk.getMaxBuildHeight() - 1, z);
    }

    private int scanDown(int x, int fromY, int z) {
        for (int y = fromY; y >= chunk.getMinBuildHeight(); y--) {
            if (type.opaque.test(chunk.getLocalState(x, y, z))) return y + 1;
        }
        return chunk.getMinBuildHeight();
    }

    /** Updates the column after a state change at local x/z and world y; true if the height changed. */
    public boolean update(int x, int y, int z, BlockState state) {
        int i = (x & 15) + (z & 15) * 16;
        int old = heights[i];
        if (type.opaque.test(state)) {
            if (y + 1 > old) heights[i] = y + 1;
        } else if (y + 1 == old) {
            heights[i] = scanDown(x & 15, y - 1, z & 15);
        }
        return heights[i] != old;
    }

    public int getFirstAvailable(int x, int z) { return heights[(x & 15) + (z & 15) * 16]; }
}
