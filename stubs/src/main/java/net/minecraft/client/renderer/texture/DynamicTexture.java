// Stand-in for Minecraft's DynamicTexture (this project's host).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.*;

public class DynamicTexture {
    private final NativeImage pixels;

    /**
     * This only holds the image, whereas Minecraft's also uploads it to the GPU.
     */
    public DynamicTexture(NativeImage image) { pixels = image; }

    public NativeImage getPixels() { return pixels; }
}
