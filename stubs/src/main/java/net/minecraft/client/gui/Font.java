// Stand-in for Minecraft's Font (this project's host).
package net.minecraft.client.gui;

import java.awt.image.*;

public class Font {
    final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private final java.awt.FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(awt.deriveFont(16F));

    /**
     * Widths come from an AWT sans-serif font, not Minecraft's glyph sheet.
     */
    public int width(String text) { return text.codePoints().map(c -> Math.max(1, Math.round(metrics.charWidth(c) / 2F))).sum(); }
}
