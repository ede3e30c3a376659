// Stand-in for Minecraft's ChunkPos, written for this project's host (not Mojang's code).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;

public class ChunkPos {
    public static final ChunkPos ZERO = new ChunkPos(0, 0);
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public ChunkPos(BlockPos pos) { this(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ())); }

    public ChunkPos(long packed) { this((int) packed, (int) (packed >>> 32)); }

    public static long asLong(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }

    public static long asLong(BlockPos pos) { return asLong(pos.getX() >> 4, pos.getZ() >> 4); }

    public static int getX(long packed) { return (int) (packed & 0xFFFFFFFFL); }

    public static int getZ(long packed) { return (int) (packed >>> 32 & 0xFFFFFFFFL); }

    public long toLong() { return asLong(x, z); }

    public int getMinBlockX() { return x << 4; }
    public int getMinBlockZ() { return z << 4; }
    public int getMaxBlockX() { return (x << 4) + 15; }
    public int getMaxBlockZ() { return (z << 4) + 15; }
    public int getMiddleBlockX() { return (x << 4) + 7; }
    public int getMiddleBlockZ() { return (z << 4) + 7; }
    public int getBlockX(int offset) { return (x << 4) + offset; }
    public int getBlockZ(int offset) { return (z << 4) + offset; }
    public BlockPos getWorldPosition() { return new BlockPos(getMinBlockX(), 0, getMinBlockZ()); }
    public BlockPos getMiddleBlockPosition(int y) { return new BlockPos(getMiddleBlockX(), y, getMiddleBlockZ()); }

    @Override
    public boolean equals(Object o) { return this == o || (o instanceof ChunkPos c && x == c.x && z == c.z); }

    @Override
    public int hashCode() { return (1664525 * x + 1013904223) ^ (1664525 * (z ^ -559038737) + 1013904223); }

    @Override public String toString() { return "[" + x + ", " + z + "]"; }
}
