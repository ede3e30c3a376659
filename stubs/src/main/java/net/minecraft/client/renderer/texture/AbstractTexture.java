// Stand-in for Minecraft's AbstractTexture, written for this project's host (not Mojang's code).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

/** A texture; here its pixels stay in memory as a NativeImage. */
public abstract class AbstractTexture implements AutoCloseable {
    protected NativeImage pixels;

    /** Stand-in: what a draw samples (null once released). */
    public NativeImage image() { return pixels; }

    @Override public void close() {
        if (pixels != null) pixels.close();
        pixels = null;
    }
}
