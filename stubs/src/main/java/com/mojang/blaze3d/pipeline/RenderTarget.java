// Stand-in for Minecraft's RenderTarget (this project's host).
package com.mojang.blaze3d.pipeline;

import java.awt.image.*;

public class RenderTarget {
    public final int width, height;
    public final BufferedImage color;

    public RenderTarget(int width, int height, boolean useDepth) {
        this.width = width;
        this.height = height;
        color = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public void clear() { color.setRGB(0, 0, width, height, new int[width * height], 0, width); }
    public boolean isStencilEnabled() { return false; }
    public void enableStencil() {}
    public void copyDepthFrom(RenderTarget other) {}
    /**
     * Does nothing here, whereas Minecraft's RenderTarget binds its framebuffer for drawing.
     */
    public void bindWrite(boolean setViewport) {}
}
