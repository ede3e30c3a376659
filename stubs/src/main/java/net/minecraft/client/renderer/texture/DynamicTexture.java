// Stand-in for Minecraft's DynamicTexture, written for this project's host (not Mojang's code).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

/** A texture over an image the caller owns and may change (upload makes changes visible). */
public class DynamicTexture extends AbstractTexture {
    public DynamicTexture(NativeImage image) { this.pixels = image; }

    public DynamicTexture(int width, int height, boolean clear) { this.pixels = new NativeImage(width, height, clear); }

    public void upload() {}

    public NativeImage getPixels() { return pixels; }

    public void setPixels(NativeImage image) {
        if (pixels != null && pixels != image) pixels.close();
        pixels = image;
    }
}
