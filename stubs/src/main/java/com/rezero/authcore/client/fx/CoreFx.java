// Stand-in for Re:AuthCore's CoreFx (client screen effects), written for this project's host (not Re:AuthCore's code).
package com.rezero.authcore.client.fx;

import com.rezero.authcore.cinema.Cinema;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.Minecraft;

/**
 * Full-screen effects. Callers re-send their effects every tick (sustain / shroudHeld keep the latest per id);
 * the next frame applies them all to the finished image and then forgets them.
 */
public final class CoreFx {
    /** An effect: writes into the frame's settings; t = ticks it has been sustained, passes = frames applied. */
    @FunctionalInterface
    public interface Effect {
        void apply(float t, Fx fx, int passes);
    }

    /** The settings of one frame, combined from every effect. */
    public static final class Fx {
        public float desaturate, grain, contrast, aberration;
        final List<Tint> vignettes = new ArrayList<>();

        /** Darkens the edges toward rgb, strength 0..1. */
        public void addVignette(int rgb, float strength) { vignettes.add(new Tint(rgb, strength)); }
    }

    record Tint(int rgb, float amount) {}

    private static final Map<String, Effect> effects = new LinkedHashMap<>();
    private static final Map<String, Tint> shrouds = new LinkedHashMap<>();
    private static final Map<String, Integer> sustainedFor = new HashMap<>();
    private static final Random noise = new Random();
    private static Set<String> lastApplied = Set.of();

    private CoreFx() {}

    public static void sustain(String id, Effect effect) { effects.put(id, effect); }

    /** A flat colour over the whole frame at the given opacity, for this frame. */
    public static void shroudHeld(String id, float alpha, int rgb) { shrouds.put(id, new Tint(rgb, alpha)); }

    /** True while a Re:AuthCore cinematic scene plays for this client's player. */
    public static boolean cinematic() {
        Minecraft mc = Minecraft.getInstance();
        return mc.player != null && Cinema.isPlaying(mc.player);
    }

    /** Stand-in: the effect and shroud ids the last frame applied. */
    public static Set<String> lastApplied() { return lastApplied; }

    /** Stand-in (the host's frame): applies this frame's effects to the image, then clears them. */
    public static void renderFrame(BufferedImage image) {
        Fx fx = new Fx();
        for (Map.Entry<String, Effect> e : effects.entrySet()) {
            int n = sustainedFor.merge(e.getKey(), 1, Integer::sum);
            e.getValue().apply(n - 1, fx, n);
        }
        sustainedFor.keySet().retainAll(effects.keySet());
        Set<String> applied = new java.util.LinkedHashSet<>(effects.keySet());
        applied.addAll(shrouds.keySet());
        lastApplied = Set.copyOf(applied);
        if (!effects.isEmpty() || !shrouds.isEmpty()) apply(image, fx);
        effects.clear();
        shrouds.clear();
    }

    private static void apply(BufferedImage img, Fx fx) {
        int w = img.getWidth(), h = img.getHeight();
        int[] px = img.getRGB(0, 0, w, h, null, 0, w);
        int[] src = px.clone();
        int shift = Math.round(clamp(fx.aberration) * 4);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                float r = src[y * w + Math.min(w - 1, x + shift)] >> 16 & 0xFF;
                float g = src[i] >> 8 & 0xFF;
                float b = src[y * w + Math.max(0, x - shift)] & 0xFF;
                float c = 1 + fx.contrast;
                r = (r - 128) * c + 128; g = (g - 128) * c + 128; b = (b - 128) * c + 128;
                float grey = 0.299F * r + 0.587F * g + 0.114F * b, d = clamp(fx.desaturate);
                r += (grey - r) * d; g += (grey - g) * d; b += (grey - b) * d;
                if (!fx.vignettes.isEmpty()) {
                    float dx = (x - w / 2F) / (w / 2F), dy = (y - h / 2F) / (h / 2F);
                    float edge = clamp(((float) Math.sqrt(dx * dx + dy * dy) / 1.4142F - 0.3F) / 0.7F);
                    for (Tint v : fx.vignettes) {
                        float k = clamp(v.amount()) * edge;
                        int rgb = v.rgb();
                        r += ((rgb >> 16 & 0xFF) - r) * k; g += ((rgb >> 8 & 0xFF) - g) * k; b += ((rgb & 0xFF) - b) * k;
                    }
                }
                if (fx.grain > 0) {
                    float n = (noise.nextFloat() - 0.5F) * 64 * fx.grain;
                    r += n; g += n; b += n;
                }
                for (Tint s : shrouds.values()) {
                    float a = clamp(s.amount());
                    int rgb = s.rgb();
                    r += ((rgb >> 16 & 0xFF) - r) * a; g += ((rgb >> 8 & 0xFF) - g) * a; b += ((rgb & 0xFF) - b) * a;
                }
                px[i] = src[i] & 0xFF000000 | byteOf(r) << 16 | byteOf(g) << 8 | byteOf(b);
            }
        }
        img.setRGB(0, 0, w, h, px, 0, w);
    }

    private static float clamp(float v) { return Math.max(0F, Math.min(1F, v)); }

    private static int byteOf(float v) { return Math.max(0, Math.min(255, Math.round(v))); }
}
