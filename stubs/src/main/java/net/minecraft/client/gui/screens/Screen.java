// Stand-in for Minecraft's Screen, written for this project's host (not Mojang's code).
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A full-window GUI screen (no widgets in this stand-in). */
public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {}

    public void tick() {}

    public void renderWithTooltip(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        render(g, mouseX, mouseY, partialTick);
    }

    /** Draws the background, then the screen's widgets (none here). */
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
    }

    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (minecraft.level != null) g.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
        else g.fill(0, 0, width, height, 0xFF101010);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }

    public boolean shouldCloseOnEsc() { return true; }

    public boolean isPauseScreen() { return true; }

    public void onClose() { minecraft.setScreen(null); }

    public void removed() {}
}
