// Stand-in for Minecraft's Screenshot, written for this project's host (not Mojang's code).
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;

public class Screenshot {
    /** A copy of the target's colour buffer. */
    public static NativeImage takeScreenshot(RenderTarget target) {
        BufferedImage copy = new BufferedImage(target.width, target.height, BufferedImage.TYPE_INT_ARGB);
        int[] px = target.color.getRGB(0, 0, target.width, target.height, null, 0, target.width);
        for (int i = 0; i < px.length; i++) px[i] |= 0xFF000000; // the frame is opaque
        copy.setRGB(0, 0, target.width, target.height, px, 0, target.width);
        return new NativeImage(copy);
    }
}
