// Stand-in for Minecraft's GuiGraphics (this project's host).
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.*;
import com.mojang.blaze3d.vertex.*;
import java.awt.*;
import java.awt.image.*;
import net.minecraft.client.*;
import net.minecraft.resources.*;
import net.minecraft.util.*;

// Into the frame in GUI units; the pose is not applied.
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() { return pose; }
    /**
     * Does nothing; Minecraft's flush ends the buffered draw batches.
     */
    public void flush() {}

    private static Graphics2D begin() {
        Graphics2D g = Minecraft.getInstance().getMainRenderTarget().color.createGraphics();
        g.scale(2, 2);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        return g;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) { fillGradient(x1, y1, x2, y2, color, color); }

    public void fillGradient(int x1, int y1, int x2, int y2, int from, int to) {
        Graphics2D g = begin();
        g.setPaint(from == to ? new Color(from, true) : new GradientPaint(0, y1, new Color(from, true), 0, y2, new Color(to, true)));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        Graphics2D g = begin();
        g.setFont(font.awt);
        g.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
        if (dropShadow) g.drawString(text, x + 1, y + 8);
        g.setColor(new Color(color, true));
        g.drawString(text, x, y + 7);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }

    // Whole textures only (u, v and texture size are not applied).
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        draw(Minecraft.getInstance().getTextureManager().image(texture), x, y, width, height);
    }

    public static void draw(BufferedImage img, int x, int y, int width, int height) {
        Graphics2D g = begin();
        // Only the alpha of the shader colour is applied; Minecraft's blit also tints by its red,
        // green and blue.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Mth.clamp(RenderSystem.getShaderColor()[3], 0F, 1F)));
        g.drawImage(img, x, y, width, height, null);
    }
}
