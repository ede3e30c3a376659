// Stand-in for Minecraft's Vec3 (this project's host).
package net.minecraft.world.phys;

import net.minecraft.core.*;
import net.minecraft.util.*;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x, y, z;

    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public static Vec3 atCenterOf(Vec3i v) { return new Vec3(v.getX() + 0.5, v.getY() + 0.5, v.getZ() + 0.5); }
    public static Vec3 atBottomCenterOf(Vec3i v) { return new Vec3(v.getX() + 0.5, v.getY(), v.getZ() + 0.5); }

    // The look vector for a pitch (xRot) and yaw (yRot) in degrees; yaw 0 looks south (+z).
    public static Vec3 directionFromRotation(float xRot, float yRot) {
        float cy = Mth.cos(-yRot * Mth.DEG_TO_RAD - Mth.PI), sy = Mth.sin(-yRot * Mth.DEG_TO_RAD - Mth.PI);
        float cx = -Mth.cos(-xRot * Mth.DEG_TO_RAD), sx = Mth.sin(-xRot * Mth.DEG_TO_RAD);
        return new Vec3(sy * cx, sx, cy * cx);
    }

    public double x() { return x; }
    public double y() { return y; }
    public double z() { return z; }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 add(Vec3 v) { return add(v.x, v.y, v.z); }
    public Vec3 subtract(Vec3 v) { return add(-v.x, -v.y, -v.z); }
    public Vec3 subtract(double dx, double dy, double dz) { return add(-dx, -dy, -dz); }
    public Vec3 scale(double k) { return new Vec3(x * k, y * k, z * k); }
    public Vec3 multiply(double kx, double ky, double kz) { return new Vec3(x * kx, y * ky, z * kz); }
    public double dot(Vec3 v) { return x * v.x + y * v.y + z * v.z; }
    public double lengthSqr() { return dot(this); }
    public double length() { return Math.sqrt(lengthSqr()); }
    public double distanceToSqr(Vec3 v) { return subtract(v).lengthSqr(); }
    public double distanceTo(Vec3 v) { return Math.sqrt(distanceToSqr(v)); }

    public Vec3 lerp(Vec3 to, double delta) { return add(to.subtract(this).scale(delta)); }

    public Vec3 normalize() {
        double len = length();
        return len < 1.0E-5 ? ZERO : new Vec3(x / len, y / len, z / len);
    }

    public Vec3 xRot(float a) {
        float c = Mth.cos(a), s = Mth.sin(a);
        return new Vec3(x, y * c + z * s, z * c - y * s);
    }

    public Vec3 yRot(float a) {
        float c = Mth.cos(a), s = Mth.sin(a);
        return new Vec3(x * c + z * s, y, z * c - x * s);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(v.x, x) == 0 && Double.compare(v.y, y) == 0 && Double.compare(v.z, z) == 0;
    }

    @Override public int hashCode() { return 31 * (31 * Double.hashCode(x) + Double.hashCode(y)) + Double.hashCode(z); }
    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
