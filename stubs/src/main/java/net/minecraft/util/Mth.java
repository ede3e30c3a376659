// Stand-in for Minecraft's Mth (this project's host).
package net.minecraft.util;

public class Mth {
    public static final float PI = (float) Math.PI, DEG_TO_RAD = PI / 180F, RAD_TO_DEG = 180F / PI;

    /**
     * Exact values here; Minecraft's sin and cos read a 65536-entry lookup table.
     */
    public static float sin(float a) { return (float) Math.sin(a); }
    public static float cos(float a) { return (float) Math.cos(a); }
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }
    public static double lerp(double delta, double start, double end) { return start + delta * (end - start); }
}
