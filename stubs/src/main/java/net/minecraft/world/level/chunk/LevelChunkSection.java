// Stand-in for Minecraft's LevelChunkSection (this project's host).
package net.minecraft.world.level.chunk;

import java.util.*;
import net.minecraft.world.level.block.state.*;

// Uniform until a differing write.
public class LevelChunkSection {
    private final BlockState uniform;
    private BlockState[] states;
    private int nonAir;
    public LevelChunkSection(BlockState fill) { uniform = fill; nonAir = fill.isAir() ? 0 : 4096; }
    public BlockState getBlockState(int x, int y, int z) { return states == null ? uniform : states[y << 8 | z << 4 | x]; }
    public BlockState setBlockState(int x, int y, int z, BlockState state) { return setBlockState(x, y, z, state, true); }
    /**
     * useLocks is ignored here; Minecraft's section locks its block container while setting when
     * it is true.
     */
    public BlockState setBlockState(int x, int y, int z, BlockState state, boolean useLocks) {
        if (states == null && state == uniform) return state;
        if (states == null) Arrays.fill(states = new BlockState[4096], uniform);
        BlockState old = states[y << 8 | z << 4 | x];
        states[y << 8 | z << 4 | x] = state;
        nonAir += (state.isAir() ? 0 : 1) - (old.isAir() ? 0 : 1);
        return old;
    }
    public boolean hasOnlyAir() { return nonAir == 0; }
}
