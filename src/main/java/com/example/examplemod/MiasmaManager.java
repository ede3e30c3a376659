package com.example.examplemod;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.monster.Monster;

/**
 * The Witch's Scent: a 0..100 value in the player's persistent data. Loops and
 * taboo violations add to it, it fades by the minute, and from stage 1 on it
 * draws idle hostile mobs toward the player. All of it under the rbdMiasma game rule.
 */
public final class MiasmaManager {
    private MiasmaManager() {}

    public static final String TAG = "RBD_Miasma";
    public static final int MAX = 100;

    private static final int DECAY_INTERVAL = 1_200;  // once a minute
    private static final int ATTRACT_INTERVAL = 20;   // about once a second
    private static final double WALK_SPEED = 1.0;

    private static final String[] STAGE_NAMES = {"none", "faint", "cloying", "suffocating"};

    private static boolean enabled(MinecraftServer server) {
        return server.overworld().getGameRules().getBoolean(ModGameRules.RBD_MIASMA);
    }

    /** Adds (or with a negative amount removes) scent; does nothing while rbdMiasma is off. */
    public static void add(ServerPlayer player, int amount) {
        if (amount == 0 || !player.level().getGameRules().getBoolean(ModGameRules.RBD_MIASMA)) return;
        set(player, get(player) + amount);
    }

    /** Sets the scent, clamped to 0..100 (the admin command; works with the rule off too). */
    public static void set(ServerPlayer player, int value) {
        player.getPersistentData().putInt(TAG, Mth.clamp(value, 0, MAX));
    }

    public static int get(ServerPlayer player) {
        return Mth.clamp(player.getPersistentData().getInt(TAG), 0, MAX);
    }

    /** 0 below stage1Threshold, then 1, 2, 3 by the configured thresholds. */
    public static int stage(ServerPlayer player) {
        int v = get(player);
        if (v >= ModConfig.MIASMA_STAGE3_THRESHOLD.get()) return 3;
        if (v >= ModConfig.MIASMA_STAGE2_THRESHOLD.get()) return 2;
        if (v >= ModConfig.MIASMA_STAGE1_THRESHOLD.get()) return 1;
        return 0;
    }

    public static String stageName(int stage) {
        return STAGE_NAMES[Mth.clamp(stage, 0, STAGE_NAMES.length - 1)];
    }

    private static int radius(int stage) {
        return switch (stage) {
            case 1 -> ModConfig.MIASMA_STAGE1_RADIUS.get();
            case 2 -> ModConfig.MIASMA_STAGE2_RADIUS.get();
            default -> ModConfig.MIASMA_STAGE3_RADIUS.get();
        };
    }

    /** Called every server tick: decay once a minute, the pull on mobs about once a second. */
    public static void tick(MinecraftServer server) {
        int now = server.getTickCount();
        boolean decay = now % DECAY_INTERVAL == 0;
        boolean attract = now % ATTRACT_INTERVAL == 0;
        if ((!decay && !attract) || !enabled(server)) return;

        int perMinute = ModConfig.MIASMA_DECAY_PER_MINUTE.get();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (!p.isAlive()) continue;
            if (decay && perMinute > 0 && get(p) > 0) set(p, get(p) - perMinute);
            if (attract) attract(p);
        }
    }

    /**
     * Idle hostile mobs within the stage's radius walk toward the player; those
     * within miasmaAttractDistance that can see the player take them as target.
     */
    private static void attract(ServerPlayer p) {
        if (p.isSpectator() || p.isCreative()) return;
        int stage = stage(p);
        if (stage < 1) return;
        double r = radius(stage);
        double close = ModConfig.MIASMA_ATTRACT_DISTANCE.get();
        for (Monster mob : p.serverLevel().getEntitiesOfClass(Monster.class, p.getBoundingBox().inflate(r),
                m -> m.isAlive() && m.getTarget() == null)) {
            double d2 = mob.distanceToSqr(p);
            if (d2 > r * r) continue;
            if (d2 <= close * close && mob.hasLineOfSight(p)) {
                mob.setTarget(p);
            } else {
                mob.getNavigation().moveTo(p, WALK_SPEED);
            }
        }
    }
}
