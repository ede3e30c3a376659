// Stand-in for Minecraft's ChunkPos (this project's host).
package net.minecraft.world.level;

import net.minecraft.core.*;

public class ChunkPos {
    public final int x, z;

    public ChunkPos(int x, int z) { this.x = x; this.z = z; }
    public ChunkPos(BlockPos pos) { this(pos.getX() >> 4, pos.getZ() >> 4); }
    public ChunkPos(long packed) { this((int) packed, (int) (packed >>> 32)); }

    public static long asLong(int x, int z) { return x & 0xFFFFFFFFL | (long) z << 32; }
    public long toLong() { return asLong(x, z); }
    public int getMinBlockX() { return x << 4; }
    public int getMinBlockZ() { return z << 4; }

    @Override public boolean equals(Object o) { return o instanceof ChunkPos c && x == c.x && z == c.z; }
    @Override public int hashCode() { return (1664525 * x + 1013904223) ^ (1664525 * (z ^ -559038737) + 1013904223); }
    @Override public String toString() { return "[" + x + ", " + z + "]"; }
}
