// Stand-in for Minecraft's LevelChunkSection, written for this project's host (not Mojang's code).
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import net.minecraft.world.level.block.state.BlockState;

/** 16x16x16 states; a uniform section keeps one state until its first differing write. */
public class LevelChunkSection {
    private BlockState uniform;
    private BlockState[] states;
    private int nonAir;

    public LevelChunkSection(BlockState fill) {
        this.uniform = fill;
        this.nonAir = fill.isAir() ? 0 : 4096;
    }

    public BlockState getBlockState(int x, int y, int z) {
        return states == null ? uniform : states[index(x, y, z)];
    }

    public BlockState setBlockState(int x, int y, int z, BlockState state) { return setBlockState(x, y, z, state, true); }

    public BlockState setBlockState(int x, int y, int z, BlockState state, boolean useLocks) {
        if (states == null) {
            if (state == uniform) return state;
            states = new BlockState[4096];
            Arrays.fill(states, uniform);
        }
        int i = index(x, y, z);
        BlockState old = states[i];
        states[i] = state;
        if (!old.isAir()) nonAir--;
        if (!state.isAir()) nonAir++;
        return old;
    }

    public boolean hasOnlyAir() { return nonAir == 0; }

    private static int index(int x, int y, int z) { return (y & 15) << 8 | (z & 15) << 4 | (x & 15); }
}
