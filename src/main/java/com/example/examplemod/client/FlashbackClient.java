package com.example.examplemod.client;

import com.example.examplemod.ModConfig;
import com.example.examplemod.ReturnByDeath;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import org.joml.Matrix4f;

/**
 * Memory flashes. Through the whole loop, a silent capture of the main render
 * target is offered every {@code flashbackCaptureIntervalSeconds}; a uniform
 * random sample (reservoir) of {@code flashbackShots} is kept in memory and
 * dropped when a new loop starts. On death the kept shots play in order
 * through {@link #memoryShader} (or unfiltered when it failed to load).
 */
public final class FlashbackClient {

    /** Set by ReturnByDeathClient once the shader has loaded. */
    public static ShaderInstance memoryShader;

    /** Ticks each frame is shown, and of its fade in/out. */
    private static final int FRAME_TICKS = 16, FADE_TICKS = 4;
    private static final int TEST_CAPTURE_TICKS = 100, TEST_CAPTURE_EVERY = 20;

    private record Shot(int order, NativeImage image) {}

    private static final List<Shot> shots = new ArrayList<>();
    /** The test flashback's own captures, played instead of the loop's when present. */
    private static final List<Shot> testShots = new ArrayList<>();
    private static final Random random = new Random();
    private static int offered;      // captures offered to the reservoir this loop
    private static int captureIn = -1;
    private static int testTicks;    // > 0 while the test flashback captures

    private static final List<ResourceLocation> frames = new ArrayList<>();
    private static int playAge = -1; // -1: nothing playing
    private static boolean soundPlayed;

    private FlashbackClient() {}

    /** A new loop: the old loop's captures are dropped and the capture clock restarts. */
    public static void onLoopStart() {
        shots.forEach(s -> s.image().close());
        shots.clear();
        offered = 0;
        captureIn = intervalTicks();
    }

    /** Plays the loop's captures (or the test flashback's), oldest first. */
    public static void onFlashback() {
        Minecraft mc = Minecraft.getInstance();
        releaseFrames();
        List<Shot> play = testShots.isEmpty() ? shots : testShots;
        // The test flashback's death rewinds with its own sound; only a real one leaves it to us.
        soundPlayed = play == testShots;
        play.sort(Comparator.comparingInt(Shot::order));
        for (Shot s : play) {
            frames.add(mc.getTextureManager().register("rbd_memory", new DynamicTexture(s.image())));
        }
        if (play == shots) offered = 0;
        play.clear();
        testTicks = 0;
        playAge = 0;
        mc.setScreen(new FlashbackScreen());
    }

    /** The server's flashback follows in five seconds: capture once a second until then. */
    public static void onTestFlashback() {
        testShots.forEach(s -> s.image().close());
        testShots.clear();
        testTicks = TEST_CAPTURE_TICKS;
    }

    public static void onFallCutscene(boolean english) {
        Minecraft.getInstance().setScreen(new FallDeathScreen(english));
    }

    public static void clientTick() {
        Minecraft mc = Minecraft.getInstance();
        if (playAge >= 0) {
            // Never capture the flashback itself; if its screen was replaced, end it here.
            if (mc.screen instanceof FlashbackScreen) playAge++;
            else finish();
            return;
        }
        if (mc.player == null || mc.level == null || RewindClient.isBlack()) return;
        if (mc.screen instanceof FlashbackScreen || mc.screen instanceof FallDeathScreen) return;
        if (testTicks > 0) {
            if ((TEST_CAPTURE_TICKS - testTicks) % TEST_CAPTURE_EVERY == 0) {
                testShots.add(new Shot(testShots.size(), Screenshot.takeScreenshot(mc.getMainRenderTarget())));
            }
            testTicks--;
        }
        if (captureIn < 0) captureIn = intervalTicks();
        if (--captureIn <= 0) {
            capture(mc);
            captureIn = intervalTicks();
        }
    }

    /** Reservoir sampling: the n-th capture replaces a kept one with probability k/n. */
    private static void capture(Minecraft mc) {
        int keep = ModConfig.FLASHBACK_SHOTS.get();
        int n = ++offered;
        if (shots.size() < keep) {
            shots.add(new Shot(n, Screenshot.takeScreenshot(mc.getMainRenderTarget())));
            return;
        }
        int slot = random.nextInt(n);
        if (slot < keep) {
            shots.get(slot).image().close();
            shots.set(slot, new Shot(n, Screenshot.takeScreenshot(mc.getMainRenderTarget())));
        }
    }

    private static int intervalTicks() {
        return ModConfig.FLASHBACK_CAPTURE_INTERVAL_SECONDS.get() * 20;
    }

    /**
     * Draws the current memory frame; returns false once every frame has
     * played (the loop sound then plays, since the server left it to us).
     */
    public static boolean render(GuiGraphics g, int w, int h) {
        g.fill(0, 0, w, h, 0xFF000000);
        if (playAge < 0) return false;
        int index = playAge / FRAME_TICKS;
        if (index >= frames.size()) {
            finish();
            return false;
        }
        // Each memory fades up from (and back toward) a dim start, never to full black.
        int age = playAge % FRAME_TICKS;
        float alpha = 0.3F + 0.7F * Mth.clamp(Math.min(age + 1, FRAME_TICKS - age) / (float) FADE_TICKS, 0F, 1F);
        ResourceLocation frame = frames.get(index);
        g.flush();
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1F, 1F, 1F, alpha);
        if (memoryShader != null) {
            RenderSystem.setShader(() -> memoryShader);
            RenderSystem.setShaderTexture(0, frame);
            Matrix4f m = g.pose().last().pose();
            BufferBuilder b = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
            b.addVertex(m, 0, 0, 0).setUv(0, 0);
            b.addVertex(m, 0, h, 0).setUv(0, 1);
            b.addVertex(m, w, h, 0).setUv(1, 1);
            b.addVertex(m, w, 0, 0).setUv(1, 0);
            BufferUploader.drawWithShader(b.buildOrThrow());
        } else {
            g.blit(frame, 0, 0, 0, 0, w, h, w, h);
        }
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        RenderSystem.disableBlend();
        return true;
    }

    private static void finish() {
        if (!soundPlayed) {
            soundPlayed = true;
            playRbdSound();
        }
        playAge = -1;
        releaseFrames();
    }

    private static void releaseFrames() {
        Minecraft mc = Minecraft.getInstance();
        frames.forEach(mc.getTextureManager()::release);
        frames.clear();
    }

    /** The Return by Death sound, at the configured volume. */
    public static void playRbdSound() {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(
                ReturnByDeath.RE_ZERO_DEATH.get(), 1.0F, ModConfig.soundVolume()));
    }
}
