/*
 * Shows an opaque black screen, starts a voice line chosen by the english flag when the screen is
 * first initialized, and on the first frame rendered at least VOICE_MS after that start plays
 * FlashbackClient's sound and closes itself. startMs records when the voice began and rbdPlayed
 * stops the closing step from running twice; Escape does not close the screen and it does not
 * pause the game.
 */
package com.example.examplemod.client;

import com.example.examplemod.ReturnByDeath;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;

/**
 * Full-screen black, plays the witch's fall voice line when opened.
 * Once the voice time has passed, plays the return-by-death sound and closes itself.
 */
public class FallDeathScreen extends Screen {

    private static final long VOICE_MS = 3600L; // ~3.6 s

    private final boolean english;
    /**
     * -1 means the voice has not started yet; init checks it so that re-initialization on a resize
     * does not replay the voice.
     */
    private long startMs = -1L;
    private boolean rbdPlayed = false;

    public FallDeathScreen(boolean english) {
        super(Component.empty());
        this.english = english;
    }

    @Override
    protected void init() {
        if (startMs < 0) playVoice();   // init runs again on resize
    }

    public void playVoice() {
        this.startMs = System.currentTimeMillis();
        if (minecraft != null) {
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(
                    (english
                            ? ReturnByDeath.WITCH_FALL_VOICE_EN
                            : ReturnByDeath.WITCH_FALL_VOICE).get(),
                    1.0F));
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, this.width, this.height, 0xFF000000);

        long elapsed = System.currentTimeMillis() - startMs;
        // Example: a voice started at 1000 ms triggers on the first frame at or after 4600 ms;
        // rbdPlayed keeps later frames from playing the sound again.
        if (elapsed >= VOICE_MS && !rbdPlayed) {
            rbdPlayed = true;
            FlashbackClient.playRbdSound();
            if (minecraft != null) {
                minecraft.setScreen(null);
            }
        }
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, this.width, this.height, 0xFF000000);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
