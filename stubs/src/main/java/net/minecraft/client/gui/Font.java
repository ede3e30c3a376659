// Stand-in for Minecraft's Font, written for this project's host (not Mojang's code).
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;

/** The GUI font: a plain AWT font sized to the game's 9-unit line height. */
public class Font {
    public final int lineHeight = 9;
    /** Stand-in: the AWT font drawn with (sized in GUI units). */
    public final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private final FontMetrics metrics;

    public Font() {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        metrics = g.getFontMetrics(awt);
        g.dispose();
    }

    public int width(String text) { return text == null ? 0 : (int) Math.ceil(metrics.getStringBounds(text, null).getWidth()); }

    public int width(Component text) { return width(text.getString()); }
}
