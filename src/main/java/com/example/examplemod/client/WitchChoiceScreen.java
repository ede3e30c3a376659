/*
 * Shows a non-pausing two-answer prompt over the live world, fading in over 30 ticks while
 * drifting text, a trembling question, hover-lit answers and a shrinking time bar are drawn. tick
 * advances age, render derives opened and the time from it, and mouseClicked reads the opened
 * value that render last wrote. at() does the hit-testing for both hover drawing and clicking, and
 * a valid click sends the answer through RbdNetwork and closes the screen.
 */
package com.example.examplemod.client;

import com.example.examplemod.RbdNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Full-screen prompt with two answers; the chosen one is sent over the network.
 * It cannot be closed with Escape and does not pause the game.
 */
public class WitchChoiceScreen extends Screen {

    private static final String[] ANSWERS = {"Yes", "No"};
    private static final String QUESTION = "Do you think you'll be able to accept all her love?";
    /**
     * Only sets the time bar's length; the screen does not close itself when the time runs out.
     */
    private final int seconds;
    private int age;
    /**
     * Written only in render, so a click before the first frame sees 0 and is ignored.
     */
    private float opened; // 0 -> 1, fade-in progress

    public WitchChoiceScreen(int seconds) {
        super(Component.literal(QUESTION));
        this.seconds = seconds;
    }

    @Override
    public void tick() {
        age++;
    }

    private int buttonY() { return height / 2 + 18; }

    /**
     * Returns the answer index under the cursor or -1, using an 88x20 box centred 60 px left or
     * right of the middle. For example, at width 320 "Yes" is centred at x 100, so mx 130 hits and
     * mx 145 misses.
     */
    private int at(double mx, double my) {
        for (int i = 0; i < ANSWERS.length; i++) {
            int x = width / 2 + (i == 0 ? -60 : 60);
            if (Math.abs(mx - x) < 44 && my > buttonY() - 4 && my < buttonY() + 16) return i;
        }
        return -1;
    }

    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float partial) {
        // Left empty so the world stays visible behind the screen.
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float partial) {
        // opened reaches 1 after 30 ticks; t counts seconds at 20 ticks each.
        opened = Math.min(1f, (age + partial) / 30f);
        float t = (age + partial) / 20f;

        // Dark gradients fading in from below and above.
        int a = (int) (opened * 0xD0);
        g.fillGradient(0, height / 3, width, height, 0x050308, WitchClient.BLACK | (a << 24));
        // The end colour 0x050308 has zero alpha, so each gradient fades out toward the middle
        // band.
        g.fillGradient(0, 0, width, height / 3, WitchClient.BLACK | ((int) (opened * 0x60) << 24), 0x050308);

        // 愛してる drifting up, slow, patient.
        for (int i = 0; i < 9; i++) {
            float fx = ((i * 0.137f + t * 0.01f * (1 + i % 3)) % 1f) * width;
            // The rise (t*4)%20 climbs 20 px and then snaps back every 5 seconds.
            float fy = height * (0.55f + 0.4f * ((i * 0.618f) % 1f)) - (t * 4f) % 20f;
            int alpha = (int) (opened * (30 + 25 * Mth.sin(t * 1.3f + i)));
            g.drawString(font, "愛してる", (int) fx, (int) fy, (Math.max(4, alpha) << 24) | WitchClient.RIM, false);
        }

        // The question. Each glyph trembles.
        int qx = width / 2 - font.width(QUESTION) / 2, qy = height / 2 - 18;
        int qa = Math.max(4, (int) (opened * 0xFF)) << 24;
        for (int i = 0; i < QUESTION.length(); i++) {
            String c = String.valueOf(QUESTION.charAt(i));
            float jx = Mth.sin(t * 9f + i * 1.7f) * 0.6f;
            float jy = Mth.cos(t * 7f + i * 2.3f) * 0.6f;
            g.drawString(font, c, (int) (qx + jx), (int) (qy + jy), qa | 0xE8D8FF, false);
            // Advancing by each glyph's width keeps the jittered letters at the spacing the
            // centred whole string would have.
            qx += font.width(c);
        }

        // The two answers.
        int hover = at(mx, my);
        for (int i = 0; i < ANSWERS.length; i++) {
            int bx = width / 2 + (i == 0 ? -60 : 60), by = buttonY();
            boolean on = i == hover;
            if (on) g.fill(bx - 40, by - 3, bx + 40, by + 13, (int) (opened * 0x70) << 24 | WitchClient.VIOLET);
            g.fill(bx - 40, by + 13, bx + 40, by + 14, (Math.max(4, (int) (opened * (on ? 0xFF : 0x78))) << 24) | WitchClient.RIM);
            g.drawCenteredString(font, ANSWERS[i], bx, by + 1,
                (Math.max(4, (int) (opened * 0xFF)) << 24) | (on ? 0xFFFFFF : 0xB8A8D0));
        }

        // A single thread of time, burning down.
        float left = 1f - Mth.clamp((age + partial) / (seconds * 20f), 0f, 1f);
        // For example, with seconds 10 at age 100, left is 0.5 and the bar is 80 px wide.
        int w = (int) (160 * left);
        g.fill(width / 2 - w / 2, buttonY() + 26, width / 2 + w / 2, buttonY() + 27,
            (Math.max(4, (int) (opened * 90)) << 24) | WitchClient.RIM);

        super.render(g, mx, my, partial);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        int i = at(mx, my);
        // opened passes 0.6 after 18 ticks.
        if (i >= 0 && opened > 0.6f) { // ignore clicks until the screen has mostly faded in
            // Index 0 is "Yes", so true is sent for it.
            RbdNetwork.sendWitchAnswer(i == 0);
            onClose();
            return true;
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean shouldCloseOnEsc() { return false; }

    @Override
    public boolean isPauseScreen() { return false; }
}
