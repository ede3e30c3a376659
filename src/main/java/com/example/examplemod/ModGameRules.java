package com.example.examplemod;

import net.minecraft.world.level.GameRules;

/**
 * The mod's game rules. The keys are registered when this class loads;
 * {@link #register()} is called from the mod constructor so that happens
 * before any world (and its GameRules) is created.
 */
public final class ModGameRules {
    private ModGameRules() {}

    // ───── who carries Return by Death ─────────────────────────────────────
    /** Everyone is a holder. */
    public static final GameRules.Key<GameRules.BooleanValue> RBD_ALL_HOLDER =
            GameRules.register("rbdAllHolder", GameRules.Category.PLAYER, GameRules.BooleanValue.create(false));
    /** Only one player in the world may claim it (RbdSavedData keeps the claim). */
    public static final GameRules.Key<GameRules.BooleanValue> RBD_SINGLE_HOLDER =
            GameRules.register("rbdSingleHolder", GameRules.Category.PLAYER, GameRules.BooleanValue.create(false));

    // ───── the checkpoint clock ────────────────────────────────────────────
    public static final GameRules.Key<GameRules.BooleanValue> RBD_AUTO_CHECKPOINT =
            GameRules.register("rbdAutoCheckpoint", GameRules.Category.PLAYER, GameRules.BooleanValue.create(true));
    /** Shortest gap between automatic checkpoints, in ticks (5 minutes). */
    public static final GameRules.Key<GameRules.IntegerValue> RBD_MIN_TIME =
            GameRules.register("rbdMinTime", GameRules.Category.PLAYER, GameRules.IntegerValue.create(6_000));
    /** Longest gap between automatic checkpoints, in ticks (30 minutes). */
    public static final GameRules.Key<GameRules.IntegerValue> RBD_MAX_TIME =
            GameRules.register("rbdMaxTime", GameRules.Category.PLAYER, GameRules.IntegerValue.create(36_000));
    /** Real-minute gaps from the config (hardcoreMin/MaxMinutes), drawn log-uniformly. */
    public static final GameRules.Key<GameRules.BooleanValue> RBD_HARDCORE_TIME =
            GameRules.register("rbdHardcoreTime", GameRules.Category.PLAYER, GameRules.BooleanValue.create(false));
    public static final GameRules.Key<GameRules.BooleanValue> RBD_ADVANCEMENTS =
            GameRules.register("rbdAdvancements", GameRules.Category.PLAYER, GameRules.BooleanValue.create(true));

    // ───── the loop ────────────────────────────────────────────────────────
    /** A non-holder who respawns is a spectator until the next loop. */
    public static final GameRules.Key<GameRules.BooleanValue> RBD_HARDCORE_MODE =
            GameRules.register("rbdHardcoreMode", GameRules.Category.PLAYER, GameRules.BooleanValue.create(false));
    /** Chance (0..100) that a holder's death loops the world. */
    public static final GameRules.Key<GameRules.IntegerValue> RBD_REWIND_CHANCE =
            GameRules.register("rbdRewindChance", GameRules.Category.PLAYER, GameRules.IntegerValue.create(100));
    /** Whole-world entities, scoreboard, boss bars, maps and stats come back too. */
    public static final GameRules.Key<GameRules.BooleanValue> RBD_FULL_ROLLBACK =
            GameRules.register("rbdFullRollback", GameRules.Category.MISC, GameRules.BooleanValue.create(false));
    /** Load the destination chunk with a ticket before the rewind teleport. */
    public static final GameRules.Key<GameRules.BooleanValue> RBD_ACCURATE_CHUNK =
            GameRules.register("rbdAccurateChunk", GameRules.Category.MISC, GameRules.BooleanValue.create(false));

    // ───── messages, taboo, scent ──────────────────────────────────────────
    public static final GameRules.Key<GameRules.BooleanValue> RBD_SHOW_MSG =
            GameRules.register("rbdShowMsg", GameRules.Category.CHAT, GameRules.BooleanValue.create(true));
    public static final GameRules.Key<GameRules.BooleanValue> RBD_CHAT_TABOO =
            GameRules.register("rbdChatTaboo", GameRules.Category.CHAT, GameRules.BooleanValue.create(false));
    /** The fall cutscene's voice line in English instead of Japanese. */
    public static final GameRules.Key<GameRules.BooleanValue> RBD_WHO_ARE_YOU_ENGLISH =
            GameRules.register("rbdWhoAreYouEnglish", GameRules.Category.MISC, GameRules.BooleanValue.create(false));
    /** Master switch of the Witch's Scent (the numbers are in the config). */
    public static final GameRules.Key<GameRules.BooleanValue> RBD_MIASMA =
            GameRules.register("rbdMiasma", GameRules.Category.PLAYER, GameRules.BooleanValue.create(true));

    private static boolean registered = false;

    /** Loads this class (registering the rules above) once. */
    public static void register() {
        if (registered) return;
        registered = true;
        ReturnByDeath.LOGGER.debug("[RBD] Game rules registered (rbdAllHolder ... rbdMiasma).");
    }
}
