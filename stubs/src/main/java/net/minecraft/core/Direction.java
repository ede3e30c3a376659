// Stand-in for Minecraft's Direction, written for this project's host (not Mojang's code).
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, 1, -1, Axis.Y, new Vec3i(0, -1, 0)),
    UP(1, 0, -1, Axis.Y, new Vec3i(0, 1, 0)),
    NORTH(2, 3, 2, Axis.Z, new Vec3i(0, 0, -1)),
    SOUTH(3, 2, 0, Axis.Z, new Vec3i(0, 0, 1)),
    WEST(4, 5, 1, Axis.X, new Vec3i(-1, 0, 0)),
    EAST(5, 4, 3, Axis.X, new Vec3i(1, 0, 0));

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
    private final int data3d;
    private final int oppositeIndex;
    private final int data2d;
    private final Axis axis;
    private final Vec3i normal;

    Direction(int data3d, int oppositeIndex, int data2d, Axis axis, Vec3i normal) {
        this.data3d = data3d;
        this.oppositeIndex = oppositeIndex;
        this.data2d = data2d;
        this.axis = axis;
        this.normal = normal;
    }

    public int get3DDataValue() { return data3d; }
    public int get2DDataValue() { return data2d; }
    public Axis getAxis() { return axis; }
    public Vec3i getNormal() { return normal; }
    public int getStepX() { return normal.getX(); }
    public int getStepY() { return normal.getY(); }
    public int getStepZ() { return normal.getZ(); }
    public Direction getOpposite() { return values()[oppositeIndex]; }
    public String getName() { return name().toLowerCase(Locale.ROOT); }
    @Override public String getSerializedName() { return getName(); }
    public float toYRot() { return (data2d & 3) * 90F; }

    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public Direction getCounterClockWise() { return getClockWise().getOpposite(); }

    public static Direction from3DDataValue(int v) { return values()[Math.abs(v % 6)]; }
    public static Direction from2DDataValue(int v) { return BY_2D[Math.abs(v % 4)]; }

    /** The horizontal direction an entity with this yaw faces (yaw 0 = south). */
    public static Direction fromYRot(double yRot) { return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5) & 3); }

    public static Direction byName(String name) {
        for (Direction d : values()) if (d.getName().equals(name)) return d;
        return null;
    }

    public static Direction getRandom(RandomSource random) { return values()[random.nextInt(6)]; }

    @Override public String toString() { return getName(); }

    public enum Axis implements StringRepresentable {
        X, Y, Z;

        public boolean isVertical() { return this == Y; }
        public boolean isHorizontal() { return this != Y; }
        public int choose(int x, int y, int z) { return this == X ? x : this == Y ? y : z; }
        public double choose(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }
        public String getName() { return name().toLowerCase(Locale.ROOT); }
        @Override public String getSerializedName() { return getName(); }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST),
        VERTICAL(UP, DOWN);

        private final List<Direction> faces;

        Plane(Direction... faces) { this.faces = List.of(faces); }

        public Direction getRandomDirection(RandomSource random) { return faces.get(random.nextInt(faces.size())); }
        public boolean test(Direction d) { return d != null && faces.contains(d); }
        public Stream<Direction> stream() { return faces.stream(); }
        @Override public Iterator<Direction> iterator() { return faces.iterator(); }
    }
}
