/*
 * Declares the mod's settings as one NeoForge ModConfigSpec, built once in a static initializer.
 * The initializer pushes named sections (general, witchOfEnvy, miasma, flashbacks, specialdeaths,
 * sound, checkpoints, advancements, worldEcho, compat) and defines each entry with a default;
 * every number also gets a range. Most entries are kept in public static final handles that other
 * code reads with get(). The per-mod compat switches instead go into a private map keyed by
 * provider name, which isCompatEnabled reads. soundVolume turns the stored integer volume into a
 * multiplier.
 */
package com.example.examplemod;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * All members are static, and the handles stay unassigned until the static block below runs, which
 * the JVM triggers on the first use of the class.
 */
public class ModConfig {
    /**
     * Assigned as the final step of the static block, after every define call, so the built spec
     * includes all the entries.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Read together with SATELLAS_LOVE: the setting's own text says it applies only while the box
     * is on.
     */
    public static final ModConfigSpec.BooleanValue GIVE_LOVE_ON_SPAWN;
    // Off by default: Return by Death reaches the player through the Witch's
    // event below. true gives the box again, as before.
    public static final ModConfigSpec.BooleanValue SATELLAS_LOVE;

    // The Witch of Envy: the way Return by Death actually starts. Only matters
    // while satellasLove is off.
    public static final ModConfigSpec.BooleanValue WITCH_EVENT;
    /**
     * Widens the witch's window from night only to any time of day; false by default.
     */
    public static final ModConfigSpec.BooleanValue WITCH_EVENT_DAYTIME;
    /**
     * The default of 600 s is ten minutes between rolls; the bounds are 5 to 36000 s, so at most
     * ten hours.
     */
    public static final ModConfigSpec.IntValue WITCH_CHECK_SECONDS;
    /**
     * A probability from 0 to 1, not a percent: 0.1 means one roll in ten succeeds, unlike the
     * *_PERCENT entries, which take integers from 0 to 100.
     */
    public static final ModConfigSpec.DoubleValue WITCH_CHANCE;
    /**
     * Range 5 to 600 s; by default there are 60 s of omens before she appears.
     */
    public static final ModConfigSpec.IntValue WITCH_OMEN_SECONDS;
    /**
     * 0 is allowed and, per the setting's text, means she never comes back after a refusal; the
     * upper bound is 100000 minutes.
     */
    public static final ModConfigSpec.IntValue WITCH_REFUSED_COOLDOWN_MINUTES;

    // Time to answer her question. Silence is a no.
    public static final ModConfigSpec.IntValue WITCH_CHOICE_SECONDS;

    /**
     * Scent values share a scale from 0 to 100: with the defaults, one death adds 15, so two
     * deaths (30) reach the stage-1 threshold of 25, and a first taboo violation's 70 alone
     * reaches the stage-2 threshold of 50.
     */
    public static final ModConfigSpec.IntValue MIASMA_PER_DEATH;
    /**
     * At the default of 1 per minute, a score of 30 drops below the stage-1 threshold of 25 after
     * six minutes alive.
     */
    public static final ModConfigSpec.IntValue MIASMA_DECAY_PER_MINUTE;
    public static final ModConfigSpec.IntValue MIASMA_FIRST_VIOLATION;
    /**
     * At least 1 minute, at most 1440 (one day).
     */
    public static final ModConfigSpec.IntValue VIOLATION_WINDOW_MINUTES;
    /**
     * Each of the three thresholds is bounded from 1 to 100 on its own; nothing in this class
     * keeps stage 1 below stage 2 below stage 3, so their rising order comes only from the
     * defaults 25, 50 and 75.
     */
    public static final ModConfigSpec.IntValue MIASMA_STAGE1_THRESHOLD;
    public static final ModConfigSpec.IntValue MIASMA_STAGE2_THRESHOLD;
    public static final ModConfigSpec.IntValue MIASMA_STAGE3_THRESHOLD;
    /**
     * The radii default to 12, 32 and 40 blocks, and each is capped at 128 independently, with no
     * ordering tied between them.
     */
    public static final ModConfigSpec.IntValue MIASMA_STAGE1_RADIUS;
    public static final ModConfigSpec.IntValue MIASMA_STAGE2_RADIUS;
    public static final ModConfigSpec.IntValue MIASMA_STAGE3_RADIUS;
    /**
     * Bounded from 1 to 64; the default of 10 is shorter than every default stage radius, so a mob
     * smelled at 12 to 40 blocks only walks closer until it is within 10.
     */
    public static final ModConfigSpec.IntValue MIASMA_ATTRACT_DISTANCE;

    /**
     * Loop length threshold in minutes, from 1 to 1440; the default is 5.
     */
    public static final ModConfigSpec.IntValue FLASHBACK_MIN_LOOP_MINUTES;
    /**
     * Like the other *_PERCENT entries, an integer from 0 to 100, where 0 turns the feature off
     * and the default 60 means about six qualifying deaths in ten.
     */
    public static final ModConfigSpec.IntValue FLASHBACK_CHANCE_PERCENT;
    /**
     * From 1 to 30 captures; the default is 10.
     */
    public static final ModConfigSpec.IntValue FLASHBACK_SHOTS;
    /**
     * Default 120 s: a 20-minute loop yields about ten captures at this rate, matching the default
     * flashbackShots.
     */
    public static final ModConfigSpec.IntValue FLASHBACK_CAPTURE_INTERVAL_SECONDS;

    // Special death cutscene: a fall beyond a threshold has a chance to replace
    // the usual flashback/loop with a black-screen cutscene carrying the witch's voice.
    public static final ModConfigSpec.IntValue FALL_DEATH_MIN_BLOCKS;
    /**
     * An integer percent from 0 to 100, default 70; it pairs with FALL_DEATH_MIN_BLOCKS (1 to 256,
     * default 20), and both conditions must hold for the cutscene.
     */
    public static final ModConfigSpec.IntValue FALL_DEATH_CHANCE_PERCENT;

    /**
     * Half-size of a cube: the default of 128 snapshots entities in a 256-block-wide cube around
     * the checkpoint; 0 is the smallest setting and 256 the cap.
     */
    public static final ModConfigSpec.IntValue CHECKPOINT_ENTITY_RADIUS;
    // How the rewind writes blocks back: straight into the chunk sections or the
    // classic per-block setBlock. The classic path stays as a fallback.
    public static final ModConfigSpec.BooleanValue FAST_REWIND;
    /**
     * True by default; false reloads every block entity whether or not it changed.
     */
    public static final ModConfigSpec.BooleanValue SKIP_UNCHANGED_BLOCK_ENTITIES;
    /**
     * True by default; false writes the journal on the server thread.
     */
    public static final ModConfigSpec.BooleanValue ASYNC_JOURNAL_SAVE;
    // The world's echo: loop N+1 replays what the world did on its own in loop N.
    public static final ModConfigSpec.BooleanValue WORLD_ECHO;
    /**
     * The ECHO_* switches and FATE_CONVERGES sit under WORLD_ECHO in the same worldEcho section;
     * all of them default to true except FATE_CONVERGES.
     */
    public static final ModConfigSpec.BooleanValue ECHO_WEATHER;
    public static final ModConfigSpec.BooleanValue ECHO_LIGHTNING;
    public static final ModConfigSpec.BooleanValue ECHO_SPAWNS;
    public static final ModConfigSpec.BooleanValue ECHO_WORLD_TICKS;
    public static final ModConfigSpec.BooleanValue ECHO_MOB_PATHS;
    public static final ModConfigSpec.BooleanValue FATE_CONVERGES;

    // MineColonies rebuilding. Off by default while it is being tested. One
    // master switch: buildings, citizens, requests and research go back together.
    public static final ModConfigSpec.BooleanValue MINECOLONIES;

    // On by default: automatic checkpoints wait for a safe moment.
    public static final ModConfigSpec.BooleanValue SAFE_CHECKPOINTS_ONLY;

    // Only used when the world runs the rbdHardcoreTime gamerule: bounds, in real
    // minutes, of the gap between automatic checkpoints.
    public static final ModConfigSpec.IntValue HARDCORE_MIN_MINUTES;
    /**
     * Both hardcore bounds are range-checked from 1 to 1440 independently, with nothing here tying
     * min to max; the defaults give a span of 20 to 360 minutes.
     */
    public static final ModConfigSpec.IntValue HARDCORE_MAX_MINUTES;

    // After a rewind, delete Create contraption entities still present inside
    // blocks the rewind restored. A contraption exists either as blocks or as an
    // entity, never both: if it was assembled further from the checkpoint than
    // checkpointEntityRadius, the old entity comes back alongside the freshly
    // restored blocks.
    public static final ModConfigSpec.BooleanValue REMOVE_ORPHAN_CONTRAPTIONS;

    // Same problem, for Create: Simulated ropes. A rope's endpoints are saved in
    // NBT but the strand itself only lives in memory, so a rope built during the
    // rewound loop would stay hanging with nothing holding it.
    public static final ModConfigSpec.BooleanValue REMOVE_ORPHAN_ROPES;

    /**
     * A list of strings; the default holds a single wildcard entry in the "mod:*" form.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ADVANCEMENT_BLACKLIST;

    /**
     * Stored as an integer from 0 to 10; callers that need a multiplier use soundVolume().
     */
    public static final ModConfigSpec.IntValue RBD_SOUND_VOLUME;
    public static final ModConfigSpec.BooleanValue RBD_BLACK_SCREEN;

    /**
     * Maps each provider name passed to registerToggle to its switch. It is declared above the
     * static block so it already exists when the block calls registerToggle, because static
     * initializers run in textual order; if it were declared below the block, it would still be
     * null there.
     */
    private static final Map<String, ModConfigSpec.BooleanValue> COMPAT_TOGGLES = new HashMap<>();

    static {
        // One builder serves the whole spec: each push opens a nested section and the matching pop
        // closes it, so entries defined between them get keys under that section's path.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        b.push("general");
        GIVE_LOVE_ON_SPAWN = b.comment(
                "If true, new players are given Satella's Love (the Return by Death opt-in box)",
                "on their very first join. Set to false to hand it out yourself instead (e.g. via a quest, /give, or a loot table)."
        ).define("giveLoveOnSpawn", true);
        SATELLAS_LOVE = b.comment(
                "Satella's Love (the box). Off by default: Return by Death comes from the Witch of Envy's event instead.",
                "On: the box works as before (and giveLoveOnSpawn applies) and the event never happens."
        ).define("satellasLove", false);
        // Every push in this block has a matching pop before the next push; an unbalanced pair
        // would nest the following sections inside this one.
        b.pop();

        // A comment set just before push describes the section being pushed rather than an entry.
        b.comment(
                "The Witch of Envy. Only when satellasLove is false. She comes to someone without Return by Death",
                "(and without a Sin, unless the core's multipleAuthority) who wanders a forest - any kind - at night."
        );
        b.push("witchOfEnvy");
        WITCH_EVENT = b.comment("Master switch of the event.").define("witchEvent", true);
        WITCH_EVENT_DAYTIME = b.comment("If true she can come by day too, not only at night.").define("witchEventDaytime", false);
        WITCH_CHECK_SECONDS = b.comment(
                "Seconds of play between two rolls of the chance; a due roll waits for a forest (at night).",
                "Rare: a little less than Pandora's (10 min, 8%)."
        ).defineInRange("witchCheckSeconds", 600, 5, 36_000);
        // With rolls every 600 s and a chance of 0.1, she starts coming on average once per ten
        // rolls, about 100 minutes of play, not counting the wait for a forest.
        WITCH_CHANCE = b.comment("Chance per roll that she starts coming (0..1).").defineInRange("witchChance", 0.1, 0.0, 1.0);
        WITCH_OMEN_SECONDS = b.comment("Seconds of omens (her shadow gathering, whispers) before she is seen.").defineInRange("witchOmenSeconds", 60, 5, 600);
        WITCH_CHOICE_SECONDS = b.comment("Seconds to answer her question; silence is a no.").defineInRange("witchChoiceSeconds", 60, 5, 600);
        WITCH_REFUSED_COOLDOWN_MINUTES = b.comment(
                "After a 'no', minutes of play before she may come again (0 = never again)."
        ).defineInRange("witchRefusedCooldownMinutes", 120, 0, 100_000);
        b.pop();

        b.push("miasma");
        b.comment("The Witch's Scent. Master on/off is the rbdMiasma gamerule; these tune the numbers.");
        MIASMA_PER_DEATH = b.comment("Scent gained each time your own death rewinds the timeline.")
                .defineInRange("miasmaPerDeath", 15, 0, 100);
        MIASMA_DECAY_PER_MINUTE = b.comment("Scent lost per minute while alive.")
                .defineInRange("miasmaDecayPerMinute", 1, 0, 100);
        MIASMA_FIRST_VIOLATION = b.comment("Scent gained on a first chat-taboo violation.")
                .defineInRange("miasmaFirstViolation", 70, 0, 100);
        VIOLATION_WINDOW_MINUTES = b.comment("Minutes before the taboo violation counter resets.")
                .defineInRange("violationWindowMinutes", 10, 1, 1440);
        // The thresholds and the stage-2 and stage-3 radii are defined without a comment, so they
        // carry no description in the config file.
        MIASMA_STAGE1_THRESHOLD = b.defineInRange("stage1Threshold", 25, 1, 100);
        MIASMA_STAGE2_THRESHOLD = b.defineInRange("stage2Threshold", 50, 1, 100);
        MIASMA_STAGE3_THRESHOLD = b.defineInRange("stage3Threshold", 75, 1, 100);
        MIASMA_STAGE1_RADIUS = b.comment("Blocks from which idle hostile mobs smell (and start walking toward) a stage-1 player.")
                .defineInRange("stage1Radius", 12, 1, 128);
        MIASMA_STAGE2_RADIUS = b.defineInRange("stage2Radius", 32, 1, 128);
        MIASMA_STAGE3_RADIUS = b.defineInRange("stage3Radius", 40, 1, 128);
        MIASMA_ATTRACT_DISTANCE = b.comment(
                "The scent only ATTRACTS: mobs beyond this distance just walk toward the player.",
                "Real aggro (setTarget) only kicks in once a mob is within this distance AND has",
                "line of sight — same as any ordinary mob noticing you, just guaranteed to wander close."
        ).defineInRange("miasmaAttractDistance", 10, 1, 64);
        b.pop();

        b.push("flashbacks");
        b.comment(
                "Memory flashes shown when a long loop ends in death. Fully client-side:",
                "silent framebuffer captures kept in RAM only, never written to disk."
        );
        FLASHBACK_MIN_LOOP_MINUTES = b.comment("Loop must have lasted at least this long for a flashback.")
                .defineInRange("flashbackMinLoopMinutes", 5, 1, 1440);
        FLASHBACK_CHANCE_PERCENT = b.comment("Chance the flashback actually plays on a qualifying death. 0 disables.")
                .defineInRange("flashbackChancePercent", 60, 0, 100);
        FLASHBACK_SHOTS = b.comment("How many silent captures are taken per loop (also how many frames the flash shows).")
                .defineInRange("flashbackShots", 10, 1, 30);
        FLASHBACK_CAPTURE_INTERVAL_SECONDS = b.comment(
                "A silent capture is taken this often for the WHOLE loop; a uniform random",
                "sample of them is kept, so the flashback spans your entire life, not just its start."
        ).defineInRange("flashbackCaptureIntervalSeconds", 120, 5, 3600);
        b.pop();

        b.push("specialdeaths");
        b.comment(
                "The special fall-death: a black-screen cutscene with the witch's whisper when",
                "a long fall kills you, instead of the usual flashback/loop."
        );
        FALL_DEATH_MIN_BLOCKS = b.comment("Minimum fall distance (blocks) for the special fall-death to be possible.")
                .defineInRange("fallDeathMinBlocks", 20, 1, 256);
        FALL_DEATH_CHANCE_PERCENT = b.comment("Chance the special cutscene plays on a qualifying fall death. 0 disables.")
                .defineInRange("fallDeathChancePercent", 70, 0, 100);
        b.pop();

        b.push("sound");
        RBD_SOUND_VOLUME = b.comment(
                "Volume of the Return-by-Death loop sound. 5 = normal (1.0x), 0 = muted, 10 = 2.0x."
        ).defineInRange("rbdSoundVolume", 5, 0, 10);
        RBD_BLACK_SCREEN = b.comment(
                "If true, the screen goes black the moment you die and comes back, with the RBD sound,",
                "only once the rewind is done: the load time never shows. Off by default."
        ).define("rbdBlackScreen", false);
        b.pop();

        b.push("checkpoints");
        FAST_REWIND = b.comment(
                "How the rewind puts changed blocks back.",
                "true  (default) = written straight into the chunk sections, then one light update per",
                "        block and one packet batch per section. Much faster on big bases.",
                "false = the classic path: setBlock once per block. Slower, but it is the fallback if",
                "        something looks wrong after a rewind (lighting, a block entity, a modded block).",
                "The log line '[RBD] Rewind timing (...)' shows which path ran and how long each phase took."
        ).define("fastRewind", true);
        SKIP_UNCHANGED_BLOCK_ENTITIES = b.comment(
                "Before reloading a block entity from the checkpoint, compare it with what it is now and",
                "skip it if identical. Saves reloading, resending and (for Create) rebuilding the networks",
                "of every idle machine. Set false to reload them all, as before."
        ).define("skipUnchangedBlockEntities", true);
        ASYNC_JOURNAL_SAVE = b.comment(
                "Compress and write the rewind journal (world/rbd_rewind.dat) on a background thread",
                "instead of the server thread. Set false to write it synchronously, as before."
        ).define("asyncJournalSave", true);
        CHECKPOINT_ENTITY_RADIUS = b.comment(
                "Half-size (blocks) of the cube of entities snapshotted at every checkpoint.",
                "This is BY FAR the most expensive part of taking a checkpoint. Lower it for",
                "near-instant checkpoints at the cost of a smaller entity rollback area.",
                "128 = the original behaviour. Ignored while rbdFullRollback is on."
        ).defineInRange("checkpointEntityRadius", 128, 0, 256);
        SAFE_CHECKPOINTS_ONLY = b.comment(
                "If true, an AUTOMATIC checkpoint waits for a safe moment: not mid-air, not on",
                "fire, not underwater, not just hurt, above half health. Stops the timer from",
                "immortalising a doomed moment. Manual/advancement/join checkpoints ignore it."
        ).define("safeCheckpointsOnly", true);
        HARDCORE_MIN_MINUTES = b.comment(
                "Only used when rbdHardcoreTime is ON. Shortest gap between automatic",
                "checkpoints, in REAL minutes."
        ).defineInRange("hardcoreMinMinutes", 20, 1, 1440);
        HARDCORE_MAX_MINUTES = b.comment(
                "Only used when rbdHardcoreTime is ON. Longest gap, in REAL minutes. Drawn",
                "LOG-uniformly, so short and brutally long gaps are both realistic outcomes."
        ).defineInRange("hardcoreMaxMinutes", 360, 1, 1440);
        REMOVE_ORPHAN_CONTRAPTIONS = b.comment(
                "After a rewind, remove Create contraption entities that are left standing over",
                "blocks the rewind just restored. A contraption exists either as blocks or as an",
                "entity, never both: without this, one assembled further from the checkpoint than",
                "checkpointEntityRadius comes back as BOTH (Create Big Cannons players saw",
                "disassembled cannons with assembled cannons inside them). Only contraptions",
                "actually overlapping restored blocks are touched."
        ).define("removeOrphanContraptions", true);
        REMOVE_ORPHAN_ROPES = b.comment(
                "After a rewind, drop Create: Simulated rope strands that no longer have an owner.",
                "A rope's endpoints are saved in NBT but the strand itself only lives in memory, so",
                "a rope BUILT during the rewound loop would otherwise stay hanging with nothing",
                "holding it. Only strands with an end on a position the rewind touched, and which",
                "neither end still claims, are removed."
        ).define("removeOrphanRopes", true);
        b.pop();

        b.push("advancements");
        // The validator accepts any String element; the "mod:id" and "mod:*" forms are not checked
        // at this point.
        ADVANCEMENT_BLACKLIST = b.comment(
                "Challenge advancements that must NOT save a checkpoint.",
                "Use \"mod:id\" for one advancement, or \"mod:*\" for every advancement of a mod."
        ).defineList("advancementBlacklist", Arrays.asList("doomedmatu:*"), o -> o instanceof String);
        b.pop();

        b.push("worldEcho");
        b.comment(
                "The time loop. Whatever the world did ON ITS OWN in the loop that ended, it does again",
                "in the next one, at the same moment: only the players change things. Minecraft is not",
                "deterministic, so the loop is recorded and followed as a script; what a player changes",
                "diverges from it. Each part can be switched off separately."
        );
        WORLD_ECHO = b.comment("Master switch.").define("worldEcho", true);
        ECHO_WEATHER = b.comment("Same rain and thunderstorms, starting and ending at the same moment.")
                .define("echoWeather", true);
        ECHO_LIGHTNING = b.comment("Lightning strikes the same places at the same moment (new natural strikes are held back).")
                .define("echoLightning", true);
        ECHO_SPAWNS = b.comment(
                "The same mobs spawn in the same places, with the same gear, at the same moment",
                "(natural spawns, patrols, phantoms, the wandering trader). New natural spawns are held back."
        ).define("echoSpawns", true);
        ECHO_WORLD_TICKS = b.comment("Crops ripen, saplings grow, leaves decay, ice melts, copper ages: the same blocks at the same moment.")
                .define("echoWorldTicks", true);
        ECHO_MOB_PATHS = b.comment("Mobs near players walk the same routes as last loop, until a player hits them.")
                .define("echoMobPaths", true);
        FATE_CONVERGES = b.comment(
                "Fate converges: a mob knocked off its route walks back to where last loop says it",
                "should be once it loses interest (10 s), the way the world tends to repeat itself around Subaru."
        ).define("fateConverges", false);
        b.pop();

        // The first entry of this section is a public switch defined directly and off by default;
        // the rest are created by registerToggle and reached only by provider name.
        b.push("compat");
        MINECOLONIES = b.comment(
                "MineColonies: on rewind every colony goes back to the checkpoint - buildings and their levels,",
                "citizens (skills, jobs, inventories), requests, research - rebuilt the way MineColonies builds it",
                "when a world loads. OFF by default while it is being tested: back up your world before trying it."
        ).define("enableMineColonies", false);

        b.comment(
                "Per-mod compatibility toggles. Turning one off does NOT disable the mod itself",
                "or the base rewind (blocks/entities/inventory) — it only disables Return by Death's",
                "extra handling for that specific mod's own data."
        );
        // Each call adds an entry defaulting to true under the compat section and records it in
        // COMPAT_TOGGLES; the first string is the map key, the second the config key.
        registerToggle(b, "Curios", "enableCurios",
                "Accessory slots (Curios API) — also covers Relics and any other Curios-based mod.");
        registerToggle(b, "ReAuthVoxel", "enableReAuthVoxel",
                "Re:AuthCore voxel body damage (holes, blood, severed bones, lost limbs): rewound with the player and re-synced to every client.");
        registerToggle(b, "Numismatic", "enableNumismatic",
                "Numismatic Overhaul: coin balance, re-synced to the client after a rewind.");
        registerToggle(b, "SavedData", "enableSavedData",
                "world/data/*.dat based mods (Sophisticated Backpacks/Storage, Lootr, Serene Seasons, Ecliptic Seasons, Dreamshift, Refined Storage, Mekanism, The Broken Script/Blackout...).");
        registerToggle(b, "FtbQuests", "enableFtbQuests",
                "FTB Quests progress. Also gated by the rbdRevertQuests gamerule (both must be on).");
        registerToggle(b, "EpicFight", "enableEpicFight",
                "Epic Fight learned skills.");
        registerToggle(b, "CreateNuclear", "enableCreateNuclear",
                "Create Nuclear: undo reactor biome irradiation that happened during the rewound loop.");
        registerToggle(b, "Sable", "enableSable",
                "Sable physics sub-levels (Create Aeronautics / Simulated / Offroad / Coasters): ships and physics blocks go back to where and what they were at the checkpoint; ones made during the loop are removed.");
        registerToggle(b, "TheBrokenScript", "enableTheBrokenScript",
                "The Broken Script 2.x: re-sync its client-side player/world vars after a rewind (camera mode, sky colour, window title, story flags).");
        b.pop();

        // Built only after the last pop, so every section is closed and every entry, compat
        // toggles included, is part of the spec.
        SPEC = b.build();
    }

    /** Volume multiplier: 5 = normal (1.0x), 0 = muted, 10 = 2.0x. */
    public static float soundVolume() {
        // Float division by 5: 5 gives 1.0, 0 gives 0.0 (silent), 3 gives 0.6 and 10 gives 2.0;
        // the range of 0 to 10 keeps the result between 0 and 2.
        return RBD_SOUND_VOLUME.get() / 5.0F;
    }

    /**
     * Usable only while the static block's builder is still open; the entry lands under whichever
     * section is currently pushed, which here is compat.
     */
    private static void registerToggle(ModConfigSpec.Builder b, String providerName, String key, String comment) {
        // A second call with the same provider name would replace the earlier map entry, leaving
        // only the later switch reachable by name.
        COMPAT_TOGGLES.put(providerName, b.comment(comment).define(key, true));
    }

    /**
     * Looks up the switch by exact, case-sensitive provider name.
     */
    public static boolean isCompatEnabled(String providerName) {
        ModConfigSpec.BooleanValue value = COMPAT_TOGGLES.get(providerName);
        // A name that was never registered counts as enabled, so only a registered switch set to
        // false turns the handling off; for example, an unknown name gives true, while a
        // registered one whose entry is false gives false.
        return value == null || value.get();
    }
}
