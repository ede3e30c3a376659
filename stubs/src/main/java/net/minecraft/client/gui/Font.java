// Stand-in for Minecraft's Font, written for this project's host (not Mojang's code).
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** The GUI font: a plain AWT font sized to the game's 9-unit line height, each glyph advancing a whole GUI unit count. */
public class Font {
    public final int lineHeight = 9;
    /** Stand-in: the AWT font drawn with (sized in GUI units). */
    public final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private final FontMetrics metrics;

    public Font() {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        metrics = g.getFontMetrics(awt.deriveFont(16F));
        g.dispose();
    }

    /** Stand-in: the advance of one code point, in whole GUI units. */
    public int advance(int codePoint) { return Math.max(1, Math.round(metrics.charWidth(codePoint) / 2F)); }

    public int width(String text) { return text == null ? 0 : text.codePoints().map(this::advance).sum(); }
}
