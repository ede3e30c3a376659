// Stand-in for Minecraft's Uniform (blaze3d), written for this project's host (not Mojang's code).
package com.mojang.blaze3d.shaders;

/** A named shader uniform holding its float values. */
public class Uniform extends AbstractUniform {
    private final String name;
    private final float[] values;

    public Uniform(String name, int count) {
        this.name = name;
        this.values = new float[count];
    }

    public String getName() { return name; }

    /** Stand-in: the current values. */
    public float[] values() { return values; }

    @Override public void set(float x) { put(x); }
    @Override public void set(float x, float y) { put(x, y); }
    @Override public void set(float x, float y, float z) { put(x, y, z); }
    @Override public void set(float x, float y, float z, float w) { put(x, y, z, w); }

    private void put(float... v) { System.arraycopy(v, 0, values, 0, Math.min(v.length, values.length)); }
}
