// Stand-in for Minecraft's NativeImage (this project's host).
package com.mojang.blaze3d.platform;

import java.awt.image.*;
import java.io.*;
import java.nio.file.*;
import javax.imageio.*;

public class NativeImage implements AutoCloseable {
    private BufferedImage image;

    public NativeImage(BufferedImage image) { this.image = image; }

    public BufferedImage image() { return image; }

    public void writeToFile(Path path) throws IOException {
        Files.createDirectories(path.toAbsolutePath().getParent());
        ImageIO.write(image, "png", path.toFile());
    }

    /**
     * Only drops the reference; Minecraft's NativeImage frees native memory.
     */
    @Override public void close() { image = null; }
}
