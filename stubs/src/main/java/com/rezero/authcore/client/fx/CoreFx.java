// Stand-in for Re:AuthCore's CoreFx (this project's host).
package com.rezero.authcore.client.fx;

import com.rezero.authcore.cinema.*;
import java.awt.image.*;
import java.util.*;
import net.minecraft.client.*;

// Effects are re-sent each tick; the host's next frame (renderFrame) applies, then forgets them.
public final class CoreFx {
    public interface Effect { void apply(float t, Fx fx, int passes); }

    public static final class Fx {
        public float desaturate, grain, contrast, aberration;
        final List<Tint> vignettes = new ArrayList<>();

        public void addVignette(int rgb, float strength) { vignettes.add(new Tint(rgb, strength)); }
    }

    record Tint(int rgb, float amount) {}

    private static final Map<String, Effect> effects = new LinkedHashMap<>();
    private static final Map<String, Tint> shrouds = new LinkedHashMap<>();
    private static final Map<String, Integer> sustainedFor = new HashMap<>();
    private static final Random noise = new Random();
    private static Set<String> lastApplied = Set.of();

    public static void sustain(String id, Effect effect) { effects.put(id, effect); }
    public static void shroudHeld(String id, float alpha, int rgb) { shrouds.put(id, new Tint(rgb, alpha)); }
    public static boolean cinematic() { return Minecraft.getInstance().player != null && Cinema.isPlaying(Minecraft.getInstance().player); }
    public static Set<String> lastApplied() { return lastApplied; }

    public static void renderFrame(BufferedImage img) {
        Fx fx = new Fx();
        effects.forEach((id, e) -> {
            int n = sustainedFor.merge(id, 1, Integer::sum);
            e.apply(n - 1, fx, n);
        });
        sustainedFor.keySet().retainAll(effects.keySet());
        lastApplied = new HashSet<>(effects.keySet());
        lastApplied.addAll(shrouds.keySet());
        if (!lastApplied.isEmpty()) apply(img, fx);
        effects.clear();
        shrouds.clear();
    }

    private static void apply(BufferedImage img, Fx fx) {
        int w = img.getWidth(), h = img.getHeight(), shift = Math.round(clamp(fx.aberration) * 4);
        int[] src = img.getRGB(0, 0, w, h, null, 0, w), px = new int[src.length];
        float[] c = new float[3];
        for (int i = 0; i < px.length; i++) {
            int x = i % w, row = i - x;
            c[0] = src[row + Math.min(w - 1, x + shift)] >> 16 & 0xFF;
            c[1] = src[i] >> 8 & 0xFF;
            c[2] = src[row + Math.max(0, x - shift)] & 0xFF;
            for (int j = 0; j < 3; j++) c[j] = (c[j] - 128) * (1 + fx.contrast) + 128;
            float grey = .299F * c[0] + .587F * c[1] + .114F * c[2], n = fx.grain > 0 ? (noise.nextFloat() - .5F) * 64 * fx.grain : 0;
            for (int j = 0; j < 3; j++) c[j] += (grey - c[j]) * clamp(fx.desaturate);
            float dx = x * 2F / w - 1, dy = row * 2F / w / h - 1, edge = clamp(((float) Math.sqrt(dx * dx + dy * dy) / 1.4142F - 0.3F) / 0.7F);
            for (Tint v : fx.vignettes) mix(c, v.rgb, clamp(v.amount) * edge);
            for (int j = 0; j < 3; j++) c[j] += n;
            for (Tint s : shrouds.values()) mix(c, s.rgb, clamp(s.amount));
            px[i] = src[i] & 0xFF000000;
            for (int j = 0; j < 3; j++) px[i] |= Math.max(0, Math.min(255, Math.round(c[j]))) << 16 - 8 * j;
        }
        img.setRGB(0, 0, w, h, px, 0, w);
    }

    private static void mix(float[] c, int rgb, float k) { for (int j = 0; j < 3; j++) c[j] += ((rgb >> 16 - 8 * j & 0xFF) - c[j]) * k; }
    private static float clamp(float v) { return Math.max(0F, Math.min(1F, v)); }
}
