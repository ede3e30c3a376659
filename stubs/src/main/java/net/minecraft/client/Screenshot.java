// Stand-in for Minecraft's Screenshot (this project's host).
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.*;
import com.mojang.blaze3d.platform.*;
import java.awt.image.*;

public class Screenshot {
    /**
     * Copies t.color; Minecraft reads framebuffer pixels from GPU.
     */
    public static NativeImage takeScreenshot(RenderTarget t) {
        var copy = new BufferedImage(t.width, t.height, BufferedImage.TYPE_INT_RGB);
        copy.setRGB(0, 0, t.width, t.height, t.color.getRGB(0, 0, t.width, t.height, null, 0, t.width), 0, t.width);
        return new NativeImage(copy);
    }
}
