// Stand-in for Minecraft's NativeImage (blaze3d), written for this project's host (not Mojang's code).
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;

/** An RGBA image in memory (here a BufferedImage; pixels are ABGR ints in the get/setPixelRGBA API as in the game). */
public class NativeImage implements AutoCloseable {
    private BufferedImage image;

    public NativeImage(int width, int height, boolean useStbFree) {
        this(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
    }

    /** Stand-in: wraps an AWT image. */
    public NativeImage(BufferedImage image) { this.image = image; }

    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage src = ImageIO.read(in);
        if (src == null) throw new IOException("Not a PNG image");
        BufferedImage argb = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
        argb.getGraphics().drawImage(src, 0, 0, null);
        return new NativeImage(argb);
    }

    public int getWidth() { return live().getWidth(); }
    public int getHeight() { return live().getHeight(); }

    public void setPixelRGBA(int x, int y, int abgr) { live().setRGB(x, y, swap(abgr)); }

    private static int swap(int c) { return (c & 0xFF00FF00) | ((c >> 16) & 0xFF) | ((c & 0xFF) << 16); }

    public void writeToFile(Path path) throws IOException {
        if (path.getParent() != null) Files.createDirectories(path.getParent());
        ImageIO.write(live(), "png", path.toFile());
    }

    /** Stand-in: the pixels as an AWT image. */
    public BufferedImage image() { return live(); }

    private BufferedImage live() {
        if (image == null) throw new IllegalStateException("Image is not allocated.");
        return image;
    }

    @Override public void close() { image = null; }
}
