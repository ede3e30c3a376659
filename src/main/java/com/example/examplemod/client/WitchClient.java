package com.example.examplemod.client;

import com.example.examplemod.ReturnByDeath;
import com.example.examplemod.witch.WitchOfEnvyEntity;
import com.rezero.authcore.client.fx.CoreFx;
import com.rezero.authcore.voxel.common.VoxelParticles;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;

/**
 * Client side of the Witch of Envy: the omen's particles, screen effects,
 * fog, muffled world sounds and whispers, plus the choice screen.
 */
@EventBusSubscriber(modid = ReturnByDeath.MODID, value = Dist.CLIENT)
public final class WitchClient {

    /**
     * These are RGB only, and callers OR in an alpha byte.
     */
    static final int DARK  = 0x221044;
    static final int VIOLET = 0x5111B9;
    static final int GLOW = 0x7A30FF;
    static final int RIM  = 0x9A3CFF;
    static final int BLACK = 0x05030A;

    /** target is the requested omen level; shown eases toward it each tick. */
    private static float target, shown;
    private static int whisperIn = 120;
    private static boolean heartbeat;

    private WitchClient() {}

    public static void omen(float level) {
        target = Mth.clamp(level, 0, 1);
        // The heartbeat re-arms only when the omen is cleared, so it plays once per omen.
        if (target <= 0) heartbeat = false;
    }

    /** Opens the choice screen for the given number of seconds, or closes it when seconds is not positive. */
    public static void choice(int seconds) {
        Minecraft mc = Minecraft.getInstance();
        if (seconds > 0) mc.setScreen(new WitchChoiceScreen(seconds));
        else if (mc.screen instanceof WitchChoiceScreen) mc.setScreen(null);
    }

    /**
     * While the omen is shown, turns down every sound except MASTER-channel
     * sounds and those from this mod or reauthcore.
     */
    @SubscribeEvent
    public static void onSound(PlaySoundEvent e) {
        SoundInstance s = e.getSound();
        // When the field lookup failed, sounds play unchanged.
        if (shown <= 0.01f || VOLUME == null || !(s instanceof AbstractSoundInstance a)) return;
        if (s.getSource() == SoundSource.MASTER) return;
        String ns = s.getLocation().getNamespace();
        if (ns.equals(ReturnByDeath.MODID) || ns.equals("reauthcore")) return; // our own sounds stay
        try {
            // The multiplier goes from 1 with no omen to QUIET at full omen; shown 0.5 gives
            // 0.575. It is applied once, when a sound starts, so later omen changes don't affect
            // it.
            VOLUME.setFloat(a, VOLUME.getFloat(a) * Mth.lerp(shown, 1f, QUIET));
        } catch (IllegalAccessException ignored) {}
    }

    static float QUIET = 0.15f; // volume multiplier at full omen

    private static final Field VOLUME = volumeField();

    private static Field volumeField() {
        try {
            Field f = AbstractSoundInstance.class.getDeclaredField("volume");
            f.setAccessible(true);
            return f;
        } catch (ReflectiveOperationException | RuntimeException e) {
            ReturnByDeath.LOGGER.warn("[RBD] Witch of Envy: cannot muffle the world's sounds ({})", e.toString());
            return null;
        }
    }

    /** True if the witch has no specific viewer, or this client's player is her viewer. */
    public static boolean sees(WitchOfEnvyEntity w) {
        Minecraft mc = Minecraft.getInstance();
        // A negative viewerId means the witch has no specific viewer.
        return w.viewerId() < 0 || (mc.player != null && w.viewerId() == mc.player.getId());
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post e) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null || mc.isPaused()) return;

        // Ease shown toward target; it fades out a little faster than it fades in.
        boolean was = shown > 0;
        // Each tick this closes 5% of the gap when rising and 8% when falling. From 0 toward 1,
        // the first tick gives 0.05.
        shown += (target - shown) * (target > shown ? 0.05f : 0.08f);
        // Snapping to 0 lets the decay actually end, so the shown > 0 checks switch off.
        if (shown < 0.002f) shown = 0;
        if (!was && shown > 0) mc.getMusicManager().stopPlaying(); // stop background music as the omen begins

        var r = mc.level.random;
        // This snapshot fixes the level that the effect lambda below captures for this tick.
        float k = shown;
        if (k > 0) {
            // Particles drift in toward the player, spawning closer as the omen grows.
            LocalPlayer p = mc.player;
            // At k=1 this gives 6 particles a tick. At k=0.3 it gives none, with a 60% chance of
            // one.
            int n = (int) (k * k * 5) + (r.nextFloat() < k * 2 ? 1 : 0);
            for (int i = 0; i < n; i++) {
                // The spawn ring runs 14 to 20 blocks out at k=0 and 4 to 10 blocks at k=1.
                double a = r.nextDouble() * (2 * Math.PI), d = Mth.lerp(k, 14.0, 4.0) + r.nextDouble() * 6.0;
                double x = p.getX() + Math.cos(a) * d, z = p.getZ() + Math.sin(a) * d;
                double y = p.getY() + r.nextDouble() * 3;
                // The horizontal velocity is 0.4% of the offset per tick, pointing at the player.
                mc.level.addParticle(r.nextBoolean() ? VoxelParticles.MIASMA.get()
                        : ReturnByDeath.WITCH_SHADOW.get(), x, y, z,
                    (p.getX() - x) * 0.004, 0.006 + r.nextDouble() * 0.01, (p.getZ() - z) * 0.004);
            }

            // Screen effects scale with the omen level.
            CoreFx.sustain("returnbydeath:witch_omen", (t, fx, passes) -> {
                fx.desaturate = Math.max(fx.desaturate, 0.5f * k);
                fx.addVignette(DARK, 0.65f * k);
                fx.grain = Math.max(fx.grain, 0.35f * k);
                fx.contrast = Math.max(fx.contrast, 0.2f * k);
                // Aberration grows from 0 at k=0.8 to 0.25 at k=1.
                if (k > 0.8f) fx.aberration = Math.max(fx.aberration, 0.25f * (k - 0.8f) / 0.2f);
            });
            CoreFx.shroudHeld("returnbydeath:witch_shroud", 0.55f * k, 0x0A0614);

            // Whisper from a random direction, nearer and more often as the omen grows.
            if (--whisperIn <= 0) {
                double a = r.nextDouble() * (2 * Math.PI), dd = Mth.lerp(k, 14.0, 6.0);
                mc.level.playLocalSound(p.getX() + Math.cos(a) * dd, p.getEyeY(), p.getZ() + Math.sin(a) * dd,
                    ReturnByDeath.AISHITERU.get(), SoundSource.HOSTILE, 0.12f + 0.5f * k, 0.8f + r.nextFloat() * 0.2f, false);
                // The next whisper comes 300 to 339 ticks later at k=0, and 50 to 89 ticks later
                // at k=1.
                whisperIn = (int) Mth.lerp(k, 300, 50) + r.nextInt(40);
            }
            if (k > 0.75f && !heartbeat) {
                heartbeat = true;
                mc.level.playLocalSound(p.getX(), p.getEyeY(), p.getZ(), ReturnByDeath.WITCH_HEARTBEAT.get(),
                    SoundSource.HOSTILE, 0.7f, 1f, false);
            }
        }

        // Shadow wisps around every witch this client is allowed to see.
        for (Entity ent : mc.level.entitiesForRendering()) {
            // This runs even with no omen, since wisps depend only on a visible witch.
            if (ent instanceof WitchOfEnvyEntity w && sees(w)) shadow(mc, r, w);
        }
    }

    private static void shadow(Minecraft mc, RandomSource r, WitchOfEnvyEntity w) {
        if (w.state() == WitchOfEnvyEntity.VANISH) {
            // A dense, tall plume in this state.
            for (int i = 0; i < 6; i++) wisp(mc, r, w, 2.6, 0.06);
            return;
        }
        // Otherwise a faint wisp low around her.
        for (int i = 0; i < 2; i++) wisp(mc, r, w, 0.5, 0.02);
    }

    private static void wisp(Minecraft mc, RandomSource r,
                             WitchOfEnvyEntity w, double height, double speed) {
        double a = r.nextDouble() * (2 * Math.PI), d = 0.3 + r.nextDouble() * 0.5;
        mc.level.addParticle(r.nextInt(3) == 0 ? VoxelParticles.MIASMA.get() : ReturnByDeath.WITCH_SHADOW.get(),
            w.getX() + Math.cos(a) * d, w.getY() + r.nextDouble() * height, w.getZ() + Math.sin(a) * d,
            Math.cos(a) * speed * 0.5, speed + r.nextDouble() * 0.02, Math.sin(a) * speed * 0.5);
    }

    /* Fog is left alone while a CoreFx cinematic is running. */

    @SubscribeEvent
    public static void onFog(ViewportEvent.RenderFog e) {
        if (shown <= 0 || CoreFx.cinematic()) return;
        // The far plane moves toward 10 blocks, at most 80% of the way. With 192 at full omen, it
        // becomes 46.4.
        float far = Mth.lerp(shown * 0.8f, e.getFarPlaneDistance(), 10);
        e.setFarPlaneDistance(far);
        // The near plane is kept under a tenth of the far plane.
        e.setNearPlaneDistance(Math.min(e.getNearPlaneDistance(), far * 0.1f));
        // Cancelling is what makes the changed plane distances apply.
        e.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFogColour(ViewportEvent.ComputeFogColor e) {
        if (shown <= 0) return;
        // Unlike the fog distance, the colour is shifted even during a cinematic, at most 80%
        // toward (0.07, 0.03, 0.11).
        float k = shown * 0.8f;
        e.setRed(Mth.lerp(k, e.getRed(), 0.07f));
        e.setGreen(Mth.lerp(k, e.getGreen(), 0.03f));
        e.setBlue(Mth.lerp(k, e.getBlue(), 0.11f));
    }
}
