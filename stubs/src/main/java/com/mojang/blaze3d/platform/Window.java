// Stand-in for Minecraft's Window (blaze3d), written for this project's host (not Mojang's code).
package com.mojang.blaze3d.platform;

/** A fixed-size window: 854x480 pixels at GUI scale 2 (427x240 GUI units). */
public final class Window {
    private final int width, height;
    private final int guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public double getGuiScale() { return guiScale; }
    public int getGuiScaledWidth() { return width / guiScale; }
    public int getGuiScaledHeight() { return height / guiScale; }
}
