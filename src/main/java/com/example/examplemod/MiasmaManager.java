package com.example.examplemod;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.monster.Monster;

/** The Witch's Scent (rbdMiasma): 0..100, raised by loops and taboo, fading, drawing hostile mobs. */
public final class MiasmaManager {
    private MiasmaManager() {}

    public static final String TAG = "RBD_Miasma";
    public static final int MAX = 100;
    private static final String[] STAGE_NAMES = {"none", "faint", "cloying", "suffocating"};

    /** Adds (or removes) scent while rbdMiasma is on. */
    public static void add(ServerPlayer player, int amount) {
        if (amount != 0 && player.level().getGameRules().getBoolean(ModGameRules.RBD_MIASMA)) set(player, get(player) + amount);
    }

    /** Sets the scent, clamped to 0..100, even with rbdMiasma off. */
    public static void set(ServerPlayer player, int value) {
        player.getPersistentData().putInt(TAG, Mth.clamp(value, 0, MAX));
    }

    public static int get(ServerPlayer player) {
        return Mth.clamp(player.getPersistentData().getInt(TAG), 0, MAX);
    }

    /** 0 to 3, by the configured thresholds. */
    public static int stage(ServerPlayer player) {
        int v = get(player);
        return v >= ModConfig.MIASMA_STAGE3_THRESHOLD.get() ? 3 : v >= ModConfig.MIASMA_STAGE2_THRESHOLD.get() ? 2
                : v >= ModConfig.MIASMA_STAGE1_THRESHOLD.get() ? 1 : 0;
    }

    public static String stageName(int stage) {
        return STAGE_NAMES[stage];
    }

    /** Every server tick: decay once a minute, the pull on mobs once a second. */
    public static void tick(MinecraftServer server) {
        boolean decay = server.getTickCount() % 1_200 == 0, attract = server.getTickCount() % 20 == 0;
        if (!decay && !attract || !server.overworld().getGameRules().getBoolean(ModGameRules.RBD_MIASMA)) return;
        int perMinute = ModConfig.MIASMA_DECAY_PER_MINUTE.get();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (!p.isAlive()) continue;
            if (decay && perMinute > 0 && get(p) > 0) set(p, get(p) - perMinute);
            if (attract) attract(p);
        }
    }

    // Idle hostile mobs in range walk to the player; close ones that see the player target them.
    private static void attract(ServerPlayer p) {
        int stage = stage(p);
        if (p.isSpectator() || p.isCreative() || stage < 1) return;
        double r = (stage == 1 ? ModConfig.MIASMA_STAGE1_RADIUS
                : stage == 2 ? ModConfig.MIASMA_STAGE2_RADIUS : ModConfig.MIASMA_STAGE3_RADIUS).get();
        double close = ModConfig.MIASMA_ATTRACT_DISTANCE.get();
        for (Monster mob : p.serverLevel().getEntitiesOfClass(Monster.class, p.getBoundingBox().inflate(r),
                m -> m.isAlive() && m.getTarget() == null && m.distanceToSqr(p) <= r * r)) {
            if (mob.distanceToSqr(p) <= close * close && mob.hasLineOfSight(p)) mob.setTarget(p);
            else mob.getNavigation().moveTo(p, 1.0);
        }
    }
}
