// Stand-in for Minecraft's GuiGraphics, written for this project's host (not Mojang's code).
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

/** GUI drawing in GUI units straight into the main render target's image (scaled by the window's GUI scale). */
public class GuiGraphics {
    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public PoseStack pose() { return pose; }

    public void flush() { bufferSource.endBatch(); }

    public void setColor(float r, float g, float b, float a) {
        flush();
        RenderSystem.setShaderColor(r, g, b, a);
    }

    /** A Graphics2D over the bound target, in GUI units with the current pose (x/y plane) applied. */
    private Graphics2D begin() {
        RenderTarget target = minecraft.getMainRenderTarget();
        Graphics2D g = target.color.createGraphics();
        double s = minecraft.getWindow().getGuiScale();
        g.scale(s, s);
        Matrix4f m = pose.last().pose();
        g.transform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        return g;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = begin();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        g.dispose();
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        Graphics2D g = begin();
        g.setPaint(new GradientPaint(0, y1, new Color(colorFrom, true), 0, y2, new Color(colorTo, true)));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        g.dispose();
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        if ((color & 0xFC000000) == 0) color |= 0xFF000000; // near-zero alpha means opaque, as in the game
        Graphics2D g = begin();
        g.setFont(font.awt);
        int baseline = y + 7;
        int shadow = (color & 0xFCFCFC) >> 2 | color & 0xFF000000;
        int cx = x;
        for (int cp : text.codePoints().toArray()) {
            String glyph = new String(Character.toChars(cp));
            if (dropShadow) {
                g.setColor(new Color(shadow, true));
                g.drawString(glyph, cx + 1, baseline + 1);
            }
            g.setColor(new Color(color, true));
            g.drawString(glyph, cx, baseline);
            cx += font.advance(cp);
        }
        g.dispose();
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    /** Draws the (u, v, width, height) region of a texture whose full size is textureWidth x textureHeight. */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        NativeImage img = minecraft.getTextureManager().getTexture(texture).image();
        if (img == null) return;
        float sx = img.getWidth() / (float) textureWidth, sy = img.getHeight() / (float) textureHeight;
        Graphics2D g = begin();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        float a = RenderSystem.getShaderColor()[3];
        if (a < 1F) g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0F, a)));
        g.drawImage(img.image(), x, y, x + width, y + height, Math.round(u * sx), Math.round(v * sy),
                Math.round((u + width) * sx), Math.round((v + height) * sy), null);
        g.dispose();
    }
}
