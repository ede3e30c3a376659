/*
 * Drives the Witch of Envy encounter for each server player. A clock in the player's persistent
 * data counts eligible play time and, once it reaches the configured interval in a place and time
 * that notNow accepts, rolls the configured chance to begin a run. Each run lives in the in-memory
 * RUNS map keyed by UUID and is advanced every player tick through OMEN, SEEN, SCENE, ASK and
 * ANSWER. Along the way it spawns the witch and starts cinematic scenes whose named callbacks,
 * registered in register, move her, open the choice, grant Return by Death or make the player
 * faint. end, the witch_done and faint callbacks and struck all drop the run and clear the omen
 * overlay, and fainting or striking her stores a cooldown that notNow honors.
 */
package com.example.examplemod.witch;

import com.example.examplemod.DeathHandler;
import com.example.examplemod.ModConfig;
import com.example.examplemod.ModGameRules;
import com.example.examplemod.RbdNetwork;
import com.example.examplemod.RbdSavedData;
import com.example.examplemod.ReturnByDeath;
import com.example.examplemod.UnseenHandEntity;
import com.rezero.authcore.AuthData;
import com.rezero.authcore.CoreConfig;
import com.rezero.authcore.cinema.Cinema;
import com.rezero.authcore.divine.DivineData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The Witch of Envy event: after an omen she appears ahead of the player, and once
 * looked at (or after a timeout) a cinematic scene asks the player to accept her love,
 * which grants Return by Death.
 */
@EventBusSubscriber(modid = ReturnByDeath.MODID)
public final class WitchEvent {

    /**
     * Persistent-data key for eligible play ticks counted toward the next roll; it grows in steps
     * of 20 and is reset after each roll and by stayAway.
     */
    private static final String CLOCK = "RBD_WitchClock";
    /**
     * Persistent-data key holding the game time before which she will not come; Long.MAX_VALUE
     * means never.
     */
    private static final String NOT_BEFORE = "RBD_WitchNotBefore";

    /**
     * ASK is entered only from the witch_ask scene callback, and ANSWER only through answer.
     */
    enum Stage { OMEN, SEEN, SCENE, ASK, ANSWER }

    /** Per-player progress through the event. */
    static final class Run {
        Stage stage = Stage.OMEN;
        /**
         * Total ticks since the run began; advance ends the run once this passes 18000.
         */
        int age;
        /**
         * Ticks in the current stage, reset by to.
         */
        int stageAge;
        /**
         * Length of OMEN in ticks; it stays 0 for a run made by scene, which never enters OMEN.
         */
        int omenTicks;
        /**
         * Entity id of the spawned witch in the player's level, -1 until appear runs.
         */
        int witch = -1;

        void to(Stage s) {
            stage = s;
            stageAge = 0;
        }
    }

    /**
     * Active runs by player UUID; having an entry also makes notNow refuse a new roll.
     */
    private static final Map<UUID, Run> RUNS = new HashMap<>();

    /**
     * Blocks ahead where appear first tries to place her, stepping down to 6.
     */
    private static final double SEEN_DISTANCE = 15.0;
    /**
     * Distance from the player where her approach ends, before the closer embrace distance below.
     */
    private static final double ASK_DISTANCE = 2.8;
    private static final double EMBRACE_DISTANCE = 1.1;
    /**
     * Ticks in SEEN before the scene starts even if the player never looks, 12 s at 20 ticks per
     * second.
     */
    private static final int LOOK_TIMEOUT = 240;

    private WitchEvent() {
    }

    /** Reason not to happen now, or {@code null} if it can. {@code placeAndTime}
     * also checks the refusal cooldown, the sky, the time of day, the biome and fighting. */
    public static String notNow(ServerPlayer p, boolean placeAndTime) {
        // Checks return the first reason that fails, so status always reports a single cause.
        if (ModConfig.SATELLAS_LOVE.get()) return "satellasLove is on (the box is the way)";
        if (!ModConfig.WITCH_EVENT.get()) return "witchEvent is off";
        if (p.level().getGameRules().getBoolean(ModGameRules.RBD_ALL_HOLDER)) return "rbdAllHolder: everyone has it";
        if (DeathHandler.isHolderFlag(p)) return "already carries Return by Death";
        // With a single holder, she only comes if nobody else has claimed it
        if (p.level().getGameRules().getBoolean(ModGameRules.RBD_SINGLE_HOLDER)) {
            UUID claimed = RbdSavedData.get(p.server).getSingleHolder();
            if (claimed != null && !claimed.equals(p.getUUID())) {
                return "rbdSingleHolder: someone else has it";
            }
        }
        // A Sin blocks her unless the core config allows multiple authorities.
        if (AuthData.hasSin(p) && !CoreConfig.MULTIPLE_AUTHORITY.get()) return "carries a Sin";
        if (CoreConfig.DIVINE_BLESSED_REFUSES_WITCH.get() && DivineData.isBlessed(p)) return "the Blessed One";
        if (p.isCreative() || p.isSpectator() || !p.isAlive() || p.isSleeping()) {
            return "creative, spectator, dead or asleep";
        }
        // She does not come while another scene is playing, and waits for the next roll.
        if (Cinema.isPlaying(p) || RUNS.containsKey(p.getUUID())) return "already in a scene";
        if (!placeAndTime) return null;

        // Example: NOT_BEFORE 12000 at game time 9600 leaves 2400 ticks, shown as 120 s; a missing
        // key reads as 0, so wait is negative and nothing blocks.
        long wait = p.getPersistentData().getLong(NOT_BEFORE) - p.level().getGameTime();
        // Long.MAX_VALUE is the permanent refusal that stayAway writes when the cooldown is 0
        // minutes.
        if (p.getPersistentData().getLong(NOT_BEFORE) == Long.MAX_VALUE) {
            return "refused her, and she never comes back";
        }
        if (wait > 0) return "she was refused: " + wait / 20 + " s more";

        // Needs a sky: sky light and no ceiling in this dimension.
        if (!p.level().dimensionType().hasSkyLight() || p.level().dimensionType().hasCeiling()) {
            return "no sky here";
        }
        if (p.level().isDay() && !ModConfig.WITCH_EVENT_DAYTIME.get()) {
            return "daytime (witchEventDaytime is off)";
        }
        Holder<Biome> biome = p.level().getBiome(p.blockPosition());
        // Any biome tagged forest, taiga or jungle counts.
        if (!(biome.is(BiomeTags.IS_FOREST) || biome.is(BiomeTags.IS_TAIGA) || biome.is(BiomeTags.IS_JUNGLE))) {
            return "not in a forest";
        }
        // Not within 200 ticks of being hurt by a mob
        if (p.tickCount - p.getLastHurtByMobTimestamp() < 200) return "fighting";
        return null;
    }

    // =========================================================================
    //   The appearance clock
    // =========================================================================

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post e) {
        // Only server players are handled; client tick events return here.
        if (!(e.getEntity() instanceof ServerPlayer p)) return;

        // A player in a run is advanced every tick and never rolls.
        Run run = RUNS.get(p.getUUID());
        if (run != null) {
            advance(p, run);
            return;
        }

        // The clock work runs once a second and only while the basic conditions hold, so
        // ineligible time is not counted.
        if (p.tickCount % 20 != 0 || notNow(p, false) != null) return;
        int clock = p.getPersistentData().getInt(CLOCK);
        // Example: with 600 check seconds the clock must reach 12000, that is 600 seconds of
        // eligible play, before a roll.
        if (clock < ModConfig.WITCH_CHECK_SECONDS.get() * 20) {
            p.getPersistentData().putInt(CLOCK, clock + 20);
            return;
        }
        // Place and time are checked only here; if they fail, the clock stays full and the roll is
        // retried each second until they pass.
        if (notNow(p, true) != null) return;

        // The clock resets whether or not the roll succeeds.
        p.getPersistentData().putInt(CLOCK, 0);
        if (p.getRandom().nextDouble() < ModConfig.WITCH_CHANCE.get()) {
            begin(p, false);
        }
    }

    /**
     * Replaces any existing run with a fresh OMEN run; now shortens the omen to 200 ticks (10 s)
     * instead of the configured seconds, and she spawns only when the omen finishes.
     */
    public static void begin(ServerPlayer p, boolean now) {
        end(p);
        Run run = new Run();
        run.omenTicks = now ? 200 : ModConfig.WITCH_OMEN_SECONDS.get() * 20;
        RUNS.put(p.getUUID(), run);
    }

    /** Forces the love scene at once, skipping the omen and the wait for the player to look at her. */
    public static void scene(ServerPlayer p) {
        end(p);
        Run run = new Run();
        RUNS.put(p.getUUID(), run);
        // appear must come first, since startScene looks her up by the id it stores and ends the
        // run if she is missing.
        appear(p, run);
        startScene(p, run);
    }

    // =========================================================================
    //   The state machine
    // =========================================================================

    private static void advance(ServerPlayer p, Run run) {
        // age caps every run at 18000 ticks, 15 minutes at 20 ticks per second, whatever the
        // stage.
        run.age++;
        run.stageAge++;
        if (!p.isAlive() || run.age > 18000) {
            end(p);
            return;
        }

        switch (run.stage) {
            case OMEN -> {
                // Example: with 200 omen ticks, k is 0.5 at tick 100 and reaches 1 at tick 200,
                // when she appears; the overlay is sent only every 10 ticks. With omenTicks 0,
                // 1/0f is infinity and clamps to 1, so she appears on the first tick.
                float k = Mth.clamp(run.stageAge / (float) run.omenTicks, 0f, 1f);
                if (run.stageAge % 10 == 0) RbdNetwork.witchOmen(p, k);
                if (k >= 1f) appear(p, run);
            }
            case SEEN -> {
                if (run.stageAge % 10 == 0) RbdNetwork.witchOmen(p, 1f);
                WitchOfEnvyEntity w = witch(p, run);
                // If her entity is gone or not loaded, the run ends.
                if (w == null) {
                    end(p);
                    return;
                }
                Vec3 to = w.getEyePosition().subtract(p.getEyePosition());
                // A dot product above 0.93 means the view points within about 21.6 degrees of her
                // eyes; she must also be within 48 blocks and in line of sight.
                boolean looking = to.length() < 48
                        && p.getViewVector(1f).dot(to.normalize()) > 0.93
                        && p.hasLineOfSight(w);
                // The scene starts once the player looks at her, or after the look timeout
                if ((looking && run.stageAge > 10) || run.stageAge > LOOK_TIMEOUT) {
                    startScene(p, run);
                }
            }
            case SCENE, ANSWER -> {
                // Once the scene has stopped playing, the event is over
                if (!Cinema.isPlaying(p) && run.stageAge > 40) {
                    end(p);
                }
            }
            case ASK -> {
                // Silence counts as a "no"
                if (run.stageAge > ModConfig.WITCH_CHOICE_SECONDS.get() * 20) {
                    // Example: with 15 choice seconds, a silent player is answered "no" after 300
                    // ticks.
                    answer(p, false);
                }
            }
        }
    }

    /** Spawns her in the player's facing direction, on the nearest ground close to the player's height. */
    private static void appear(ServerPlayer p, Run run) {
        // Only the yaw is used, so the direction stays level even when the player looks up or
        // down.
        Vec3 ahead = Vec3.directionFromRotation(0, p.getYRot());
        Vec3 at = p.position().add(ahead.scale(SEEN_DISTANCE));
        // Tries 15, 12, 9 and 6 blocks ahead and takes the first column whose top, ignoring
        // leaves, is within 5 blocks of the player's height; if none fits she spawns 15 blocks
        // ahead at the player's own height.
        for (double d = SEEN_DISTANCE; d >= 6; d -= 3) {
            Vec3 c = p.position().add(ahead.scale(d));
            int y = p.level().getHeight(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(c.x), Mth.floor(c.z));
            if (Math.abs(y - p.getY()) <= 5) {
                at = new Vec3(c.x, y, c.z);
                break;
            }
        }

        WitchOfEnvyEntity w = WitchOfEnvyEntity.spawn(p, at, true);
        w.roots(p, WitchOfEnvyEntity.ROOTS);
        // Only the entity id is kept; every later lookup goes through witch(p, run).
        run.witch = w.getId();
        run.to(Stage.SEEN);
    }

    /** Starts the love scene with the spawned witch. */
    private static void startScene(ServerPlayer p, Run run) {
        WitchOfEnvyEntity w = witch(p, run);
        if (w == null) {
            end(p);
            return;
        }
        run.to(Stage.SCENE);
        // The omen overlay drops to 0.6 while the love scene plays.
        RbdNetwork.witchOmen(p, 0.6f);
        play(p, w, "witch_love");
    }

    private static void play(ServerPlayer p, WitchOfEnvyEntity w, String scene) {
        // The witch is handed to the scene under the key "witch"; an IllegalArgumentException,
        // caught as a missing scene, ends the run instead of leaving it waiting.
        try {
            Cinema.play(p, "returnbydeath:" + scene, Map.of("witch", w));
        } catch (IllegalArgumentException missing) {
            // The scene could not be played: log it and end the event.
            ReturnByDeath.LOGGER.error("[RBD] Witch of Envy: {}", missing.getMessage());
            end(p);
        }
    }

    /** Handles the player's answer while she is asking, and plays the matching scene. */
    public static void answer(ServerPlayer p, boolean yes) {
        Run run = RUNS.get(p.getUUID());
        // Ignores answers outside ASK, so a late click and the timeout cannot both answer.
        if (run == null || run.stage != Stage.ASK) return;
        // Close the choice prompt
        RbdNetwork.witchChoice(p, 0);
        WitchOfEnvyEntity w = witch(p, run);
        if (w == null) {
            end(p);
            return;
        }
        // advance then waits in ANSWER for the answer scene to stop playing.
        run.to(Stage.ANSWER);
        play(p, w, yes ? "witch_love_yes" : "witch_love_no");
    }

    public static void end(ServerPlayer p) {
        Run run = RUNS.remove(p.getUUID());
        // The overlay is cleared even without a run, which lets begin and scene call end as a
        // reset.
        RbdNetwork.witchOmen(p, 0f);
        if (run == null) return;
        // The witch is found by id in the player's current level; if she is elsewhere or already
        // gone, nothing is discarded.
        Entity e = run.witch >= 0 ? p.serverLevel().getEntity(run.witch) : null;
        if (e != null) e.discard();
    }

    /** Ends every run and removes all witches in the level; returns how many witches were removed. */
    public static int clearAll(ServerLevel level) {
        int n = 0;
        for (Entity e : level.getAllEntities()) {
            if (e instanceof WitchOfEnvyEntity) {
                e.discard();
                n++;
            }
        }
        // Keys are copied first because end removes entries from RUNS during the loop.
        List<UUID> ids = new ArrayList<>(RUNS.keySet());
        for (UUID id : ids) {
            ServerPlayer p = level.getServer().getPlayerList().getPlayer(id);
            if (p != null) end(p);
            else RUNS.remove(id); // player is offline
        }
        return n;
    }

    private static WitchOfEnvyEntity witch(ServerPlayer p, Run run) {
        // Returns null when no witch was spawned, the id is not loaded in the player's level, or
        // it belongs to another kind of entity.
        return run.witch >= 0 && p.serverLevel().getEntity(run.witch) instanceof WitchOfEnvyEntity w ? w : null;
    }

    private static WitchOfEnvyEntity witch(ServerPlayer p) {
        Run run = RUNS.get(p.getUUID());
        return run == null ? null : witch(p, run);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        // Logging out ends the run and discards her, since RUNS lives only in memory.
        if (e.getEntity() instanceof ServerPlayer p) end(p);
    }

    // =========================================================================
    //   Scene callbacks
    // =========================================================================

    /** Registers the scene event handlers. */
    public static void register() {
        // She walks up to the player over "dur" ticks (190 if the scene gives none).
        Cinema.on("returnbydeath:witch_approach", ctx -> {
            WitchOfEnvyEntity w = witch(ctx.viewer());
            if (w == null) return;
            int dur = ctx.data().has("dur") ? ctx.data().get("dur").getAsInt() : 190;
            // Horizontal direction from the player to her; she stops ASK_DISTANCE (2.8) blocks
            // from the player on her own side.
            Vec3 toward = w.position().subtract(ctx.viewer().position()).multiply(1, 0, 1).normalize();
            w.runners(ctx.viewer(), 7, dur);
            w.moveTo(ctx.viewer().position().add(toward.scale(ASK_DISTANCE)), dur);
            w.setState(WitchOfEnvyEntity.APPROACH);
        });

        Cinema.on("returnbydeath:witch_bud", ctx -> {
            WitchOfEnvyEntity w = witch(ctx.viewer());
            if (w != null) w.bud(ctx.viewer());
        });

        Cinema.on("returnbydeath:witch_ask", ctx -> {
            // This callback is what moves the run into ASK and opens the prompt for the configured
            // seconds; without a run it does nothing.
            Run run = RUNS.get(ctx.viewer().getUUID());
            if (run == null) return;
            run.to(Stage.ASK);
            RbdNetwork.witchChoice(ctx.viewer(), ModConfig.WITCH_CHOICE_SECONDS.get());
        });

        Cinema.on("returnbydeath:witch_embrace", ctx -> {
            WitchOfEnvyEntity w = witch(ctx.viewer());
            if (w == null) return;
            // Same horizontal approach as witch_approach, but to 1.1 blocks within 30 ticks.
            Vec3 toward = w.position().subtract(ctx.viewer().position()).multiply(1, 0, 1).normalize();
            w.openBud();
            w.moveTo(ctx.viewer().position().add(toward.scale(EMBRACE_DISTANCE)), 30);
            w.setState(WitchOfEnvyEntity.EMBRACE);
        });

        // The grant goes through the same tryAcceptBox as the item, so the holder rules apply here
        // too.
        Cinema.on("returnbydeath:witch_grant", ctx -> grant(ctx.viewer()));

        Cinema.on("returnbydeath:witch_vanish", ctx -> {
            WitchOfEnvyEntity w = witch(ctx.viewer());
            if (w != null) {
                w.dropHands();
                w.setState(WitchOfEnvyEntity.VANISH);
            }
        });

        Cinema.on("returnbydeath:witch_done", ctx -> {
            ServerPlayer p = ctx.viewer();
            // Removes the run directly rather than through end; the witch is discarded only if she
            // is still found.
            Run run = RUNS.remove(p.getUUID());
            RbdNetwork.witchOmen(p, 0f);
            if (run != null && witch(p, run) != null) witch(p, run).discard();
            // A new holder gets a checkpoint at the end of the scene
            if (DeathHandler.isHolderFlag(p)) DeathHandler.saveCheckpointNoReset(p);
        });

        Cinema.on("returnbydeath:witch_reject", ctx -> {
            WitchOfEnvyEntity w = witch(ctx.viewer());
            if (w != null) w.setState(WitchOfEnvyEntity.REJECT);
        });

        Cinema.on("returnbydeath:witch_strike", ctx ->
                UnseenHandEntity.summon(ctx.viewer(), 50, 28, true));

        Cinema.on("returnbydeath:witch_faint", ctx -> faint(ctx.viewer()));
    }

    private static void grant(ServerPlayer p) {
        // A result outside the four cases below sends no message.
        DeathHandler.BoxResult result = DeathHandler.tryAcceptBox(p);
        switch (result) {
            case GRANTED -> {
                p.sendSystemMessage(Component.literal(
                        "§5[Re:Zero] The Witch of Envy's love embraces you. §dReturn by Death §5is now yours."));
                p.level().playSound(null, p.blockPosition(),
                        ReturnByDeath.AISHITERU.get(), SoundSource.PLAYERS, 0.6f, 0.9f);
            }
            case ALREADY_HOLDER -> p.sendSystemMessage(Component.literal(
                    "§5[Re:Zero] Her love already dwells within you."));
            case SINGLE_TAKEN -> p.sendSystemMessage(Component.literal(
                    "§5[Re:Zero] §oHer love was already given to someone else."));
            case ALL_HOLDER_GREEDY -> p.sendSystemMessage(Component.literal(
                    "§5[Re:Zero] §oEveryone already carries it."));
        }
    }

    private static void faint(ServerPlayer p) {
        // Same cleanup as witch_done, followed by the penalty and cooldown.
        Run run = RUNS.remove(p.getUUID());
        RbdNetwork.witchOmen(p, 0f);
        if (run != null && witch(p, run) != null) witch(p, run).discard();

        // Takes 6 health but never leaves less than 1, so fainting cannot kill: 5 health becomes
        // 1.
        p.setHealth(Math.max(1f, p.getHealth() - 6f));
        // Nausea for 11 s, Slowness II for 20 s and Weakness for 60 s, all with particles hidden.
        p.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 220, 0, false, false));
        p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 400, 1, false, false));
        p.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 1200, 0, false, false));
        stayAway(p);
    }

    /** She was struck: she vanishes, and her viewer's run ends and she stays away from them. */
    public static void struck(WitchOfEnvyEntity w, ServerPlayer by) {
        w.dropHands();
        w.setState(WitchOfEnvyEntity.VANISH);
        // Her viewer is looked up in the striker's level; if the viewer is absent or not a server
        // player, she still vanishes but no run is touched.
        ServerPlayer p = w.viewerId() >= 0 && by.serverLevel().getEntity(w.viewerId()) instanceof ServerPlayer v
                ? v : null;
        if (p == null) return;
        RUNS.remove(p.getUUID());
        RbdNetwork.witchOmen(p, 0f);
        // The choice prompt is closed as well, in case she was struck while asking.
        RbdNetwork.witchChoice(p, 0);

        stayAway(p);
    }

    private static void stayAway(ServerPlayer p) {
        int minutes = ModConfig.WITCH_REFUSED_COOLDOWN_MINUTES.get();
        // Example: 10 minutes sets the limit 12000 ticks ahead; 0 minutes stores Long.MAX_VALUE,
        // which notNow reads as never.
        p.getPersistentData().putLong(NOT_BEFORE,
                minutes == 0 ? Long.MAX_VALUE
                        : p.level().getGameTime() + minutes * 1200L);
        // The clock restarts too, so after the cooldown a full interval must still pass before the
        // next roll.
        p.getPersistentData().putInt(CLOCK, 0);
    }

    // =========================================================================
    //   Status
    // =========================================================================

    public static String status(ServerPlayer p) {
        Run run = RUNS.get(p.getUUID());
        // Inside a run only the stage and its ticks are reported.
        if (run != null) return "in the event: " + run.stage + " (" + run.stageAge + " ticks)";
        String why = notNow(p, true);
        // Example: with 600 check seconds and a clock of 2400 ticks, the next roll is 600 - 120 =
        // 480 s away; a full clock shows 0.
        return (why == null ? "she may come now" : "she will not come: " + why)
                + "; next roll in " + Math.max(0, ModConfig.WITCH_CHECK_SECONDS.get()
                - p.getPersistentData().getInt(CLOCK) / 20) + " s of play (then in a forest)"
                + ", chance " + Math.round(ModConfig.WITCH_CHANCE.get() * 100) + "%";
    }
}
