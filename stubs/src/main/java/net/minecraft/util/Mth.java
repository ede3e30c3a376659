// Stand-in for Minecraft's Mth, written for this project's host (not Mojang's code).
package net.minecraft.util;

public class Mth {
    public static final float PI = (float) Math.PI;
    public static final float HALF_PI = PI / 2F;
    public static final float TWO_PI = PI * 2F;
    public static final float DEG_TO_RAD = PI / 180F;
    public static final float RAD_TO_DEG = 180F / PI;
    public static final float EPSILON = 1.0E-5F;

    public static float sin(float a) { return (float) Math.sin(a); }
    public static float cos(float a) { return (float) Math.cos(a); }
    public static float sqrt(float v) { return (float) Math.sqrt(v); }
    public static double atan2(double y, double x) { return Math.atan2(y, x); }

    public static int floor(float v) { return (int) Math.floor(v); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static long lfloor(double v) { return (long) Math.floor(v); }
    public static int ceil(float v) { return (int) Math.ceil(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }

    public static int abs(int v) { return Math.abs(v); }
    public static float abs(float v) { return Math.abs(v); }

    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static long clamp(long v, long min, long max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }
    public static double lerp(double delta, double start, double end) { return start + delta * (end - start); }

    public static double inverseLerp(double v, double start, double end) { return (v - start) / (end - start); }
    public static float inverseLerp(float v, float start, float end) { return (v - start) / (end - start); }

    public static int square(int v) { return v * v; }
    public static long square(long v) { return v * v; }
    public static float square(float v) { return v * v; }
    public static double square(double v) { return v * v; }

    public static double frac(double v) { return v - lfloor(v); }
    public static float frac(float v) { return v - floor(v); }

    public static int positiveModulo(int a, int b) { return Math.floorMod(a, b); }
    public static float positiveModulo(float a, float b) { return (a % b + b) % b; }
    public static double positiveModulo(double a, double b) { return (a % b + b) % b; }

    public static int wrapDegrees(int deg) {
        int d = deg % 360;
        if (d >= 180) d -= 360;
        if (d < -180) d += 360;
        return d;
    }

    public static float wrapDegrees(float deg) {
        float d = deg % 360F;
        if (d >= 180F) d -= 360F;
        if (d < -180F) d += 360F;
        return d;
    }

    public static double wrapDegrees(double deg) {
        double d = deg % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    public static float degreesDifference(float a, float b) { return wrapDegrees(b - a); }

    public static float rotLerp(float delta, float start, float end) { return start + delta * wrapDegrees(end - start); }

    public static int nextInt(RandomSource random, int min, int max) {
        return min >= max ? min : random.nextInt(max - min + 1) + min;
    }
}
