package com.example.examplemod;

import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameRules.BooleanValue;
import net.minecraft.world.level.GameRules.Category;
import net.minecraft.world.level.GameRules.IntegerValue;
import net.minecraft.world.level.GameRules.Key;

/** The mod's game rules, registered when this class loads. */
public final class ModGameRules {
    private ModGameRules() {}

    /** Everyone is a holder. */
    public static final Key<BooleanValue> RBD_ALL_HOLDER = bool("rbdAllHolder", Category.PLAYER, false);
    /** Only one player may claim it. */
    public static final Key<BooleanValue> RBD_SINGLE_HOLDER = bool("rbdSingleHolder", Category.PLAYER, false);
    public static final Key<BooleanValue> RBD_AUTO_CHECKPOINT = bool("rbdAutoCheckpoint", Category.PLAYER, true);
    /** Shortest gap between auto checkpoints, in ticks. */
    public static final Key<IntegerValue> RBD_MIN_TIME = integer("rbdMinTime", 6_000);
    /** Longest gap between auto checkpoints, in ticks. */
    public static final Key<IntegerValue> RBD_MAX_TIME = integer("rbdMaxTime", 36_000);
    /** Gaps from the config's hardcoreMin/MaxMinutes instead. */
    public static final Key<BooleanValue> RBD_HARDCORE_TIME = bool("rbdHardcoreTime", Category.PLAYER, false);
    public static final Key<BooleanValue> RBD_ADVANCEMENTS = bool("rbdAdvancements", Category.PLAYER, true);
    /** A non-holder who respawns is a spectator until the next loop. */
    public static final Key<BooleanValue> RBD_HARDCORE_MODE = bool("rbdHardcoreMode", Category.PLAYER, false);
    /** Chance (0..100) that a holder's death loops the world. */
    public static final Key<IntegerValue> RBD_REWIND_CHANCE = integer("rbdRewindChance", 100);
    /** Every entity, the scoreboard, boss bars, maps and stats come back too. */
    public static final Key<BooleanValue> RBD_FULL_ROLLBACK = bool("rbdFullRollback", Category.MISC, false);
    /** Load the destination chunk before the rewind teleport. */
    public static final Key<BooleanValue> RBD_ACCURATE_CHUNK = bool("rbdAccurateChunk", Category.MISC, false);
    public static final Key<BooleanValue> RBD_SHOW_MSG = bool("rbdShowMsg", Category.CHAT, true);
    public static final Key<BooleanValue> RBD_CHAT_TABOO = bool("rbdChatTaboo", Category.CHAT, false);
    /** The fall cutscene's voice line in English. */
    public static final Key<BooleanValue> RBD_WHO_ARE_YOU_ENGLISH = bool("rbdWhoAreYouEnglish", Category.MISC, false);
    /** Master switch of the Witch's Scent. */
    public static final Key<BooleanValue> RBD_MIASMA = bool("rbdMiasma", Category.PLAYER, true);

    private static Key<BooleanValue> bool(String name, Category category, boolean value) {
        return GameRules.register(name, category, BooleanValue.create(value));
    }

    private static Key<IntegerValue> integer(String name, int value) {
        return GameRules.register(name, Category.PLAYER, IntegerValue.create(value));
    }

    /** Loads this class (from the mod constructor), registering the rules. */
    public static void register() {
        ReturnByDeath.LOGGER.debug("[RBD] Game rules registered.");
    }
}
