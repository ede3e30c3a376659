// Stand-in for Minecraft's SectionPos, written for this project's host (not Mojang's code).
package net.minecraft.core;

public class SectionPos extends Vec3i {
    private SectionPos(int x, int y, int z) { super(x, y, z); }

    public static SectionPos of(int x, int y, int z) { return new SectionPos(x, y, z); }

    public static SectionPos of(BlockPos pos) {
        return new SectionPos(blockToSectionCoord(pos.getX()), blockToSectionCoord(pos.getY()), blockToSectionCoord(pos.getZ()));
    }

    public static int blockToSectionCoord(int block) { return block >> 4; }
    public static int blockToSectionCoord(double block) { return (int) Math.floor(block) >> 4; }
    public static int sectionRelative(int block) { return block & 15; }
    public static int sectionToBlockCoord(int section) { return section << 4; }
    public static int sectionToBlockCoord(int section, int offset) { return (section << 4) + offset; }

    public static long asLong(int x, int y, int z) {
        return ((long) x & 0x3FFFFFL) << 42 | ((long) y & 0xFFFFFL) | ((long) z & 0x3FFFFFL) << 20;
    }

    public int x() { return getX(); }
    public int y() { return getY(); }
    public int z() { return getZ(); }
    public long asLong() { return asLong(getX(), getY(), getZ()); }
}
