// Stand-in for Minecraft's RenderTarget (blaze3d), written for this project's host (not Mojang's code).
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.image.BufferedImage;
import java.util.Arrays;

/** A frame buffer: an ARGB colour image plus a depth array. Concrete here (real: abstract with MainTarget/TextureTarget). */
public class RenderTarget {
    public int width, height;
    private boolean stencil;
    /** Stand-in: the colour attachment. */
    public BufferedImage color;
    /** Stand-in: the depth attachment (1 = far). */
    public float[] depth;

    public RenderTarget(int width, int height, boolean useDepth) {
        this.width = width;
        this.height = height;
        this.color = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.depth = new float[width * height];
        clear();
    }

    public void clear() {
        Arrays.fill(depth, 1.0F);
        int[] px = new int[width * height];
        color.setRGB(0, 0, width, height, px, 0, width);
    }

    public boolean isStencilEnabled() { return stencil; }

    public void enableStencil() { stencil = true; }

    public void copyDepthFrom(RenderTarget other) {
        int n = Math.min(depth.length, other.depth.length);
        System.arraycopy(other.depth, 0, depth, 0, n);
    }

    public void bindWrite(boolean setViewport) { RenderSystem.bindTarget(this); }
}
