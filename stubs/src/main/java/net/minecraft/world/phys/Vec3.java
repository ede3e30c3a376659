// Stand-in for Minecraft's Vec3, written for this project's host (not Mojang's code).
package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;
import org.joml.Vector3f;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3(Vector3f v) { this(v.x(), v.y(), v.z()); }

    public static Vec3 atLowerCornerOf(Vec3i v) { return new Vec3(v.getX(), v.getY(), v.getZ()); }
    public static Vec3 atCenterOf(Vec3i v) { return new Vec3(v.getX() + 0.5, v.getY() + 0.5, v.getZ() + 0.5); }
    public static Vec3 atBottomCenterOf(Vec3i v) { return new Vec3(v.getX() + 0.5, v.getY(), v.getZ() + 0.5); }
    public static Vec3 upFromBottomCenterOf(Vec3i v, double up) { return new Vec3(v.getX() + 0.5, v.getY() + up, v.getZ() + 0.5); }

    /** Look vector for a pitch (xRot) and yaw (yRot) in degrees; yaw 0 looks south (+z). */
    public static Vec3 directionFromRotation(float xRot, float yRot) {
        float cy = Mth.cos(-yRot * Mth.DEG_TO_RAD - Mth.PI);
        float sy = Mth.sin(-yRot * Mth.DEG_TO_RAD - Mth.PI);
        float cx = -Mth.cos(-xRot * Mth.DEG_TO_RAD);
        float sx = Mth.sin(-xRot * Mth.DEG_TO_RAD);
        return new Vec3(sy * cx, sx, cy * cx);
    }

    public double x() { return x; }
    public double y() { return y; }
    public double z() { return z; }

    public Vec3 add(Vec3 v) { return add(v.x, v.y, v.z); }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 subtract(Vec3 v) { return add(-v.x, -v.y, -v.z); }
    public Vec3 subtract(double dx, double dy, double dz) { return add(-dx, -dy, -dz); }
    public Vec3 vectorTo(Vec3 v) { return new Vec3(v.x - x, v.y - y, v.z - z); }
    public Vec3 scale(double k) { return new Vec3(x * k, y * k, z * k); }
    public Vec3 multiply(Vec3 v) { return multiply(v.x, v.y, v.z); }
    public Vec3 multiply(double kx, double ky, double kz) { return new Vec3(x * kx, y * ky, z * kz); }
    public Vec3 reverse() { return scale(-1); }

    public Vec3 normalize() {
        double len = length();
        return len < 1.0E-5 ? ZERO : new Vec3(x / len, y / len, z / len);
    }

    public double dot(Vec3 v) { return x * v.x + y * v.y + z * v.z; }
    public Vec3 cross(Vec3 v) { return new Vec3(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x); }
    public double length() { return Math.sqrt(lengthSqr()); }
    public double lengthSqr() { return x * x + y * y + z * z; }
    public double horizontalDistance() { return Math.sqrt(x * x + z * z); }
    public double horizontalDistanceSqr() { return x * x + z * z; }
    public double distanceTo(Vec3 v) { return Math.sqrt(distanceToSqr(v)); }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = px - x, dy = py - y, dz = pz - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean closerThan(Vec3 v, double dist) { return distanceToSqr(v) < dist * dist; }

    public Vec3 lerp(Vec3 to, double delta) {
        return new Vec3(Mth.lerp(delta, x, to.x), Mth.lerp(delta, y, to.y), Mth.lerp(delta, z, to.z));
    }

    public Vec3 xRot(float a) {
        float c = Mth.cos(a), s = Mth.sin(a);
        return new Vec3(x, y * c + z * s, z * c - y * s);
    }

    public Vec3 yRot(float a) {
        float c = Mth.cos(a), s = Mth.sin(a);
        return new Vec3(x * c + z * s, y, z * c - x * s);
    }

    public Vector3f toVector3f() { return new Vector3f((float) x, (float) y, (float) z); }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Vec3 v && Double.compare(v.x, x) == 0 && Double.compare(v.y, y) == 0
                && Double.compare(v.z, z) == 0);
    }

    @Override
    public int hashCode() {
        long h = Double.doubleToLongBits(x);
        int r = (int) (h ^ h >>> 32);
        h = Double.doubleToLongBits(y);
        r = 31 * r + (int) (h ^ h >>> 32);
        h = Double.doubleToLongBits(z);
        return 31 * r + (int) (h ^ h >>> 32);
    }

    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
