// Stand-in for Minecraft's AbstractUniform (blaze3d), written for this project's host (not Mojang's code).
package com.mojang.blaze3d.shaders;

/** A uniform that ignores writes (what safeGetUniform hands out for a missing name). */
public class AbstractUniform {
    public void set(float x) {}
    public void set(float x, float y) {}
    public void set(float x, float y, float z) {}
    public void set(float x, float y, float z, float w) {}
}
