// Stand-in for Minecraft's DynamicTexture, written for this project's host (not Mojang's code).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

/** A texture over an image made at run time (it owns the image and closes it with itself). */
public class DynamicTexture extends AbstractTexture {
    public DynamicTexture(NativeImage image) { this.pixels = image; }
}
