/*
 * Hosts FlashbackClient's full-screen playback: each frame passes its own size to
 * FlashbackClient.render and clears itself as the current screen once that call reports playback
 * is over. Because Escape is ignored and the game is not paused, the end of playback is what
 * closes it.
 */
package com.example.examplemod.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Full-screen host for {@link FlashbackClient#render}.
 */
public class FlashbackScreen extends Screen {

    public FlashbackScreen() {
        super(Component.empty());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        boolean stillPlaying = FlashbackClient.render(g, this.width, this.height);
        // Close once playback has finished.
        if (!stillPlaying && minecraft != null) {
            minecraft.setScreen(null);
        }
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Opaque black backdrop.
        g.fill(0, 0, this.width, this.height, 0xFF000000);
    }

    @Override
    public boolean shouldCloseOnEsc() { return false; }

    @Override
    public boolean isPauseScreen() { return false; }
}
