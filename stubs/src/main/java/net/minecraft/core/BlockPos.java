// Stand-in for Minecraft's BlockPos (this project's host).
package net.minecraft.core;

import net.minecraft.world.phys.*;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public static BlockPos containing(double x, double y, double z) { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public static BlockPos containing(Vec3 v) { return containing(v.x, v.y, v.z); }

    // Packed as in Minecraft: 26 bits of x (high), 26 of z, 12 of y (low).
    public static long asLong(int x, int y, int z) { return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | y & 0xFFFL; }
    public static int getX(long packed) { return (int) (packed >> 38); }
    public static int getY(long packed) { return (int) (packed << 52 >> 52); }
    public static int getZ(long packed) { return (int) (packed << 26 >> 38); }
    public static BlockPos of(long packed) { return new BlockPos(getX(packed), getY(packed), getZ(packed)); }
    public long asLong() { return asLong(x, y, z); }

    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos subtract(Vec3i o) { return offset(-o.x, -o.y, -o.z); }
    public BlockPos multiply(int k) { return new BlockPos(x * k, y * k, z * k); }
    public BlockPos above() { return above(1); }
    public BlockPos above(int n) { return offset(0, n, 0); }
    public BlockPos below() { return offset(0, -1, 0); }
    public BlockPos relative(Direction d) { return offset(d.getStepX(), d.getStepY(), d.getStepZ()); }
    public BlockPos immutable() { return this; }

    // One position that set() moves; immutable() gives a copy to keep.
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }

        public MutableBlockPos set(long packed) {
            x = getX(packed);
            y = getY(packed);
            z = getZ(packed);
            return this;
        }

        @Override public BlockPos immutable() { return new BlockPos(x, y, z); }
    }
}
