/*
 * Takes client screenshots during a loop, keeps a bounded random sample, and on a flashback turns
 * them into textures that FlashbackScreen draws in turn through render. clientTick advances
 * playback while playAge is 0 or more, and otherwise counts down to the next capture; a test
 * flashback adds one capture a second for five seconds, which then win over the loop's. Dropped
 * images are closed, and textures are released when playback ends or a new one starts.
 */
package com.example.examplemod.client;

import com.example.examplemod.ModConfig;
import com.example.examplemod.ReturnByDeath;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/** Memory flashes: a loop's captures (a random sample) play on death through {@link #memoryShader}. */
public final class FlashbackClient {

    /** Set by ReturnByDeathClient once loaded; memories show unfiltered without it. */
    public static ShaderInstance memoryShader;

    /**
     * Each memory shows for 16 ticks and fades in and out over 4.
     */
    private static final int FRAME_TICKS = 16, FADE_TICKS = 4;

    private static final List<NativeImage> shots = new ArrayList<>(), testShots = new ArrayList<>();
    private static final List<ResourceLocation> frames = new ArrayList<>();
    /**
     * offered counts the captures offered to the sample this loop; captureIn -1 means no capture
     * is scheduled yet.
     */
    private static int offered, captureIn = -1, testTicks, playAge = -1; // -1: not playing
    private static boolean soundPlayed;

    /** A new loop drops the last one's captures. */
    public static void onLoopStart() {
        shots.forEach(NativeImage::close);
        shots.clear();
        offered = 0;
        captureIn = intervalTicks();
    }

    /** Plays the captures (the test flashback's, if any), oldest first. */
    public static void onFlashback() {
        Minecraft mc = Minecraft.getInstance();
        releaseFrames();
        List<NativeImage> play = testShots.isEmpty() ? shots : testShots;
        // Only a real one leaves the loop sound to us.
        soundPlayed = play == testShots;
        // Each image becomes its own dynamic texture, so the list can be cleared below without
        // closing them; the textures now hold them.
        play.forEach(s -> frames.add(mc.getTextureManager().register("rbd_memory", new DynamicTexture(s))));
        // After the loop's shots play, sampling starts over.
        if (play == shots) offered = 0;
        play.clear();
        testTicks = playAge = 0;
        mc.setScreen(new FlashbackScreen());
    }

    /** The server's flashback follows in 5 s: a capture a second until then. */
    public static void onTestFlashback() {
        testShots.forEach(NativeImage::close);
        testShots.clear();
        // 100 ticks is five seconds.
        testTicks = 100;
    }

    public static void onFallCutscene(boolean english) { Minecraft.getInstance().setScreen(new FallDeathScreen(english)); }

    public static void clientTick() {
        Minecraft mc = Minecraft.getInstance();
        if (playAge >= 0) {
            // Playback advances only while FlashbackScreen is open; any other screen ends it.
            if (mc.screen instanceof FlashbackScreen) playAge++;
            else finish();
            return;
        }
        // No captures without a level, while the screen is black, or during the fall cutscene.
        if (mc.level == null || RewindClient.isBlack() || mc.screen instanceof FallDeathScreen) return;
        // 100 - testTicks is checked before the decrement, giving 0, 20, 40, 60 and 80: five test
        // shots, the first straight away.
        if (testTicks > 0 && (100 - testTicks--) % 20 == 0) testShots.add(capture());
        if (captureIn < 0) captureIn = intervalTicks();
        if (--captureIn > 0) return;
        captureIn = intervalTicks();
        // Reservoir sampling: the n-th capture replaces a kept one with probability k/n.
        int keep = ModConfig.FLASHBACK_SHOTS.get(), slot = mc.level.random.nextInt(++offered);
        // With keep 5 and the 10th capture, slot ranges over 0..9 and only slots 0..4 (5 in 10)
        // replace a kept shot.
        if (shots.size() >= keep && slot >= keep) return;
        if (shots.size() >= keep) shots.remove(slot).close();
        shots.add(capture());
    }

    private static NativeImage capture() { return Screenshot.takeScreenshot(Minecraft.getInstance().getMainRenderTarget()); }

    /**
     * Seconds from the config, in ticks.
     */
    private static int intervalTicks() { return ModConfig.FLASHBACK_CAPTURE_INTERVAL_SECONDS.get() * 20; }

    /** Draws the current memory; false once all have played. */
    public static boolean render(GuiGraphics g, int w, int h) {
        g.fill(0, 0, w, h, 0xFF000000);
        // With 3 frames, playback ends when playAge reaches 48.
        if (playAge >= 0 && playAge / FRAME_TICKS >= frames.size()) finish();
        if (playAge < 0) return false;
        int age = playAge % FRAME_TICKS;
        ResourceLocation frame = frames.get(playAge / FRAME_TICKS);
        g.flush();
        RenderSystem.enableBlend();
        // Fades by position in the frame: age 0 and age 15 give 0.3 + 0.7 · 0.25 = 0.475, while
        // ages 3 to 12 are fully opaque.
        RenderSystem.setShaderColor(1F, 1F, 1F, 0.3F + 0.7F * Mth.clamp(Math.min(age + 1, FRAME_TICKS - age) / (float) FADE_TICKS, 0F, 1F));
        // The shader path draws a full-screen quad with UVs 0..1 instead of blit.
        if (memoryShader != null) {
            RenderSystem.setShader(() -> memoryShader);
            RenderSystem.setShaderTexture(0, frame);
            var m = g.pose().last().pose();
            var b = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
            b.addVertex(m, 0, 0, 0).setUv(0, 0);
            b.addVertex(m, 0, h, 0).setUv(0, 1);
            b.addVertex(m, w, h, 0).setUv(1, 1);
            b.addVertex(m, w, 0, 0).setUv(1, 0);
            BufferUploader.drawWithShader(b.buildOrThrow());
        } else {
            g.blit(frame, 0, 0, 0, 0, w, h, w, h);
        }
        // The colour and blend are reset so later GUI drawing is not tinted.
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        RenderSystem.disableBlend();
        return true;
    }

    /**
     * Can be called from both render and clientTick; the sound plays once, and never for a test
     * playback.
     */
    private static void finish() {
        if (!soundPlayed) playRbdSound();
        soundPlayed = true;
        playAge = -1;
        releaseFrames();
    }

    private static void releaseFrames() {
        frames.forEach(Minecraft.getInstance().getTextureManager()::release);
        frames.clear();
    }

    /** The Return by Death sound, at the configured volume. */
    public static void playRbdSound() {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(ReturnByDeath.RE_ZERO_DEATH.get(), 1.0F, ModConfig.soundVolume()));
    }
}
