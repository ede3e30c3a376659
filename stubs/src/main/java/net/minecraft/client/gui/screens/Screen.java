// Stand-in for Minecraft's Screen (this project's host).
package net.minecraft.client.gui.screens;

import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.network.chat.*;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        font = minecraft.font;
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {}
    public void tick() {}
    public void render(GuiGraphics g, int mx, int my, float partialTick) { renderBackground(g, mx, my, partialTick); }
    /**
     * Always a flat translucent dark fill, unlike Minecraft, whose background changes with the
     * game state.
     */
    public void renderBackground(GuiGraphics g, int mx, int my, float partialTick) { g.fill(0, 0, width, height, 0xC0101010); }
    public boolean mouseClicked(double mx, double my, int button) { return false; }
    public boolean shouldCloseOnEsc() { return true; }
    public boolean isPauseScreen() { return true; }
    public void onClose() { minecraft.setScreen(null); }
}
