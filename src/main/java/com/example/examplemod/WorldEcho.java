/*
 * Records what the world does on its own during a loop as beats stamped with the tick since the
 * loop began: weather changes, lightning, natural mob spawns, crop and sapling growth, and the
 * positions of mobs near players. A rewind turns that recording into the next loop's script. Each
 * server tick plays the due script beats in tick order through a cursor, then samples weather and
 * mob routes and advances the tick counter. While the script still has ticks left, natural spawns
 * and lightning are cancelled, so only replayed ones appear. Most replayed beats are recorded
 * again, so each loop's recording carries the timeline forward.
 */
package com.example.examplemod;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.level.BlockGrowFeatureEvent;
import net.neoforged.neoforge.event.level.block.CropGrowEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** The world's echo: what the world does on its own in a loop is recorded by tick and replayed in the next. */
@EventBusSubscriber(modid = ReturnByDeath.MODID)
public final class WorldEcho {
    private WorldEcho() {}

    /**
     * A recorded event, where at is the tick since the loop started; the default dimension serves
     * Weather, which is read from and written to the overworld.
     */
    private interface Beat {
        int at();
        default ResourceKey<Level> dim() { return Level.OVERWORLD; }
    }
    private record Weather(int at, boolean rain, boolean thunder) implements Beat {}
    private record Strike(int at, ResourceKey<Level> dim, double x, double y, double z) implements Beat {}
    /**
     * id is the script id, the mob's UUID in the loop where it was first recorded, kept for later
     * echo spawns through scriptIdOf; gear holds copies of the non-empty slots only.
     */
    private record Spawn(int at, ResourceKey<Level> dim, UUID id, EntityType<?> type, double x, double y, double z,
                         float yRot, float xRot, Map<EquipmentSlot, ItemStack> gear) implements Beat {}
    /**
     * from is the state before the growth, which onRewind puts back.
     */
    private record Grow(int at, ResourceKey<Level> dim, BlockPos pos, BlockState from, BlockState state) implements Beat {}
    private record Sapling(int at, ResourceKey<Level> dim, BlockPos pos) implements Beat {}
    /**
     * at is stamped 20 ticks before the sample, so on replay the mob heads for where it stood a
     * second later.
     */
    private record Step(int at, ResourceKey<Level> dim, UUID id, double x, double y, double z) implements Beat {}

    // A mob a player hurt; calmSince is the last tick it had a target.
    private record OffRoute(Mob mob, int calmSince) {}

    /**
     * Only these spawn reasons are echoed; spawns for any other MobSpawnType pass through
     * untouched.
     */
    private static final Set<MobSpawnType> NATURAL_SPAWNS =
            Set.of(MobSpawnType.NATURAL, MobSpawnType.PATROL, MobSpawnType.EVENT);

    /**
     * started is true from a checkpoint until the server stops; placingOwnBolt lets play's own
     * bolt past onJoin's cancel.
     */
    private static boolean started, placingOwnBolt;
    private static Weather lastWeather;
    /**
     * tick counts server ticks since the last checkpoint or rewind, scriptLength is the longest
     * loop the script covers, and cursor indexes the next unplayed beat of the sorted script.
     */
    private static int tick, scriptLength, cursor;
    private static List<Beat> recording = new ArrayList<>(), script = new ArrayList<>();

    /**
     * Natural spawns finalized this tick, waiting for onJoin to record them with their final
     * position and gear; cleared at the end of every tick.
     */
    private static final Map<Mob, Integer> pendingSpawns = new HashMap<>();
    private static final Map<UUID, Entity> echoSpawned = new HashMap<>();   // by script id
    /**
     * Maps an echo-spawned mob's fresh UUID back to its script id, so its steps, respawns and
     * hurts keep the original key.
     */
    private static final Map<UUID, UUID> scriptIdOf = new HashMap<>();   // by live id
    /**
     * Keyed by script id, the same key the Step beats carry.
     */
    private static final Map<UUID, OffRoute> offRoute = new HashMap<>();

    /** A checkpoint: a fresh timeline, no script. */
    public static void onCheckpoint(MinecraftServer server) {
        restart(true);
        ReturnByDeath.LOGGER.info("[RBD] World echo: new timeline.");
    }

    /** A rewind: the loop that ended becomes the next loop's script. */
    public static void onRewind(MinecraftServer server) {
        // A rewind before any checkpoint has nothing recorded, so it only starts the timeline.
        if (!started) {
            onCheckpoint(server);
            return;
        }
        // Growth is not in the block journal: it is undone here, to grow again on cue.
        if (on() && ModConfig.ECHO_WORLD_TICKS.get()) for (int i = recording.size() - 1; i >= 0; i--)
            if (recording.get(i) instanceof Grow g && server.getLevel(g.dim()).getBlockState(g.pos()).equals(g.state()))
                server.getLevel(g.dim()).setBlock(g.pos(), g.from(), 2);
        // The reverse walk above undid growth newest first: wheat grown from age 2 to 3 at tick
        // 100 and from 3 to 4 at tick 200 went back to 3, then to 2; a block changed since then
        // was left as it is.
        List<Beat> next = new ArrayList<>(recording);
        // Besides this loop's recording, which already holds the re-recorded replays, the old
        // script's beats this loop died before reaching are kept: a 500-tick script cut at tick
        // 300 keeps its beats from 300 on, and scriptLength stays 500.
        for (Beat b : script) if (b.at() >= tick) next.add(b);
        // List.sort is stable, so at equal ticks this loop's beats stay ahead of the carried ones.
        next.sort((a, b) -> Integer.compare(a.at(), b.at()));
        scriptLength = Math.max(scriptLength, tick);
        script = next;
        // Resets tick to 0 and starts an empty recording, keeping the new script.
        clear();
        ReturnByDeath.LOGGER.info("[RBD] World echo: {} beats over {} ticks replay in this loop.", script.size(), scriptLength);
    }

    private static void restart(boolean start) {
        clear();
        script = new ArrayList<>();
        scriptLength = 0;
        started = start;
    }

    private static void clear() {
        tick = cursor = 0;
        recording = new ArrayList<>();
        lastWeather = null;
        pendingSpawns.clear();
        echoSpawned.clear();
        scriptIdOf.clear();
        offRoute.clear();
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Clearing started stops playing and recording until the next checkpoint.
        restart(false);
    }

    private static boolean on() {
        return started && ModConfig.WORLD_ECHO.get();
    }

    /**
     * Nothing is recorded while the block journal writes the world back.
     */
    private static void record(Beat b) {
        if (on() && !WorldRewindManager.isRewinding) recording.add(b);
    }

    /**
     * An echo spawn maps to its script id; any other entity is keyed by its own UUID.
     */
    private static UUID scriptId(Entity e) {
        return scriptIdOf.getOrDefault(e.getUUID(), e.getUUID());
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (!started) return;
        MinecraftServer server = event.getServer();
        // Every beat due by this tick plays, in order; with the echo off they are still consumed,
        // so the cursor stays in step with tick.
        while (cursor < script.size() && script.get(cursor).at() <= tick) {
            Beat b = script.get(cursor++);
            if (on()) try {
                play(server, b);
            } catch (Throwable t) {
                ReturnByDeath.LOGGER.warn("[RBD] World echo: could not replay {}: {}", b, t.toString());
            }
        }
        if (on()) {
            // A mob that has a target gets calmSince set to now, so calm time counts from the last
            // tick it was hunting.
            offRoute.replaceAll((id, o) -> o.mob().getTarget() == null ? o : new OffRoute(o.mob(), tick));
            var data = server.overworld().getLevelData();
            Weather w = new Weather(tick, data.isRaining(), data.isThundering());
            // Only changes are recorded; the first tick after clear only seeds lastWeather. A
            // weather beat replayed earlier in this tick shows up here and is recorded again.
            if (lastWeather != null && (w.rain() != lastWeather.rain() || w.thunder() != lastWeather.thunder())
                    && ModConfig.ECHO_WEATHER.get()) record(w);
            lastWeather = w;
            if (ModConfig.ECHO_MOB_PATHS.get() && tick % 20 == 0) sampleRoutes(server);
        }
        // A spawn finalized this tick whose mob has not joined by now is dropped.
        pendingSpawns.clear();
        tick++;
    }

    // Mobs near players: each a step to head for a second earlier.
    private static void sampleRoutes(MinecraftServer server) {
        // seen keeps a mob near several players to one step per sample.
        Set<Mob> seen = new HashSet<>();
        for (var p : server.getPlayerList().getPlayers())
            for (Mob m : p.serverLevel().getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(32),
                    m -> m.isAlive() && m.distanceToSqr(p) <= 32 * 32))
                if (seen.add(m)) record(new Step(Math.max(0, tick - 20), m.level().dimension(), scriptId(m),
                        m.getX(), m.getY(), m.getZ()));
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (!on() || !(event.getLevel() instanceof ServerLevel level)) return;
        if (event.getEntity() instanceof LightningBolt bolt && ModConfig.ECHO_LIGHTNING.get()) {
            // Bolts are cancelled while the script runs unless play is placing one; once the
            // script has run out, natural bolts are recorded.
            if (!placingOwnBolt && tick < scriptLength) event.setCanceled(true);   // held back while a script plays
            else record(new Strike(tick, level.dimension(), bolt.getX(), bolt.getY(), bolt.getZ()));
        } else if (event.getEntity() instanceof Mob mob) {
            // Only mobs that went through onFinalizeSpawn this tick count as natural spawns.
            Integer at = pendingSpawns.remove(mob);
            if (at != null) record(spawnOf(at, scriptId(mob), mob));
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onFinalizeSpawn(FinalizeSpawnEvent event) {
        if (!on() || !ModConfig.ECHO_SPAWNS.get() || !NATURAL_SPAWNS.contains(event.getSpawnType())) return;
        // Running at LOWEST priority lets other handlers cancel first, and a spawn they cancelled
        // is not recorded.
        if (tick < scriptLength) event.setSpawnCancelled(true);   // the script spawns this loop's mobs
        else if (!event.isSpawnCancelled()) pendingSpawns.put(event.getEntity(), tick);
    }

    @SubscribeEvent
    public static void onCropGrow(CropGrowEvent.Post event) {
        // record applies the on() and rewind checks itself.
        if (ModConfig.ECHO_WORLD_TICKS.get() && event.getLevel() instanceof ServerLevel level)
            record(new Grow(tick, level.dimension(), event.getPos(), event.getOriginalState(), event.getState()));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onTreeGrow(BlockGrowFeatureEvent event) {
        // Checked at LOWEST priority so that only growth no other handler cancelled is recorded.
        if (ModConfig.ECHO_WORLD_TICKS.get() && !event.isCanceled() && event.getLevel() instanceof ServerLevel level)
            record(new Sapling(tick, level.dimension(), event.getPos()));
    }

    /** A mob a player hurts leaves its route (fateConverges may walk it back). */
    @SubscribeEvent
    public static void onHurt(LivingIncomingDamageEvent event) {
        // Keyed by script id so the script's steps for this mob find the entry.
        if (on() && event.getEntity() instanceof Mob mob && event.getSource().getEntity() instanceof Player)
            offRoute.put(scriptId(mob), new OffRoute(mob, tick));
    }

    /**
     * Stacks are copied so later changes to the mob's gear don't alter the beat.
     */
    private static Spawn spawnOf(int at, UUID id, Mob mob) {
        Map<EquipmentSlot, ItemStack> gear = new EnumMap<>(EquipmentSlot.class);
        for (EquipmentSlot slot : EquipmentSlot.values())
            if (!mob.getItemBySlot(slot).isEmpty()) gear.put(slot, mob.getItemBySlot(slot).copy());
        return new Spawn(at, mob.level().dimension(), id, mob.getType(), mob.getX(), mob.getY(), mob.getZ(),
                mob.getYRot(), mob.getXRot(), gear);
    }

    private static void play(MinecraftServer server, Beat b) {
        if (b instanceof Weather w) {
            if (ModConfig.ECHO_WEATHER.get()) setWeather(server, w);
            return;
        }
        // Weather returned above, so the remaining beats use their own dimension.
        ServerLevel level = server.getLevel(b.dim());
        if (b instanceof Strike s && ModConfig.ECHO_LIGHTNING.get()) {
            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
            bolt.moveTo(s.x(), s.y(), s.z(), 0f, 0f);
            placingOwnBolt = true;
            try {
                level.addFreshEntity(bolt);   // recorded again by onJoin
            } finally {
                placingOwnBolt = false;
            }
        } else if (b instanceof Spawn s && ModConfig.ECHO_SPAWNS.get()) {
            // If the type no longer creates a Mob, the beat is dropped.
            if (!(s.type().create(level) instanceof Mob mob)) return;
            mob.moveTo(s.x(), s.y(), s.z(), s.yRot(), s.xRot());
            s.gear().forEach((slot, stack) -> mob.setItemSlot(slot, stack.copy()));
            // A placed echo is indexed both ways and recorded at the current tick under the same
            // script id, so the next loop spawns it again.
            if (level.addFreshEntity(mob)) {
                echoSpawned.put(s.id(), mob);
                scriptIdOf.put(mob.getUUID(), s.id());
                record(spawnOf(tick, s.id(), mob));
            }
        } else if (b instanceof Grow g && ModConfig.ECHO_WORLD_TICKS.get()) {
            // Flag 2 sends the change to clients without neighbour updates. The new Grow stores
            // the state found now as from, so the next rewind undoes exactly this step.
            BlockState now = level.getBlockState(g.pos());
            // If the crop is still there and not yet at that state.
            if (now.getBlock() == g.state().getBlock() && !now.equals(g.state())
                    && !(now.getBlock() instanceof CropBlock crop && crop.getAge(now) > crop.getAge(g.state()))) {
                level.setBlock(g.pos(), g.state(), 2);
                record(new Grow(tick, g.dim(), g.pos(), now, g.state()));
            }
        } else if (b instanceof Sapling s && ModConfig.ECHO_WORLD_TICKS.get()) {
            // Stage 1 grows the tree (recorded again by onTreeGrow).
            BlockState now = level.getBlockState(s.pos());
            if (now.getBlock() instanceof SaplingBlock sapling)
                sapling.advanceTree(level, s.pos(), now.setValue(SaplingBlock.STAGE, 1), level.getRandom());
        } else if (b instanceof Step s && ModConfig.ECHO_MOB_PATHS.get()) {
            // A dead, missing or hunting mob skips the step.
            if (!(resolve(level, s.id()) instanceof Mob mob) || !mob.isAlive() || mob.getTarget() != null) return;
            // Example: hurt at tick 1000 and last targeting at 1150, it follows the step at 1350
            // again under fateConverges, since 1350 − 1150 = 200.
            OffRoute off = offRoute.get(s.id());
            // Off its route for good, unless fate converges and it has been calm for 10 s.
            if (off == null || ModConfig.FATE_CONVERGES.get() && tick - off.calmSince() >= 200)
                mob.getNavigation().moveTo(s.x(), s.y(), s.z(), 1.0);
        }
    }

    // As /weather does it, until the script's next weather change.
    private static void setWeather(MinecraftServer server, Weather w) {
        // Rain or clear lasts until the next weather beat after cursor, which already points past
        // this one, or 12000 ticks with none left; at tick 100 with the next change at 700, that
        // gives 600.
        int duration = 12_000;
        for (int i = cursor; i < script.size(); i++) if (script.get(i) instanceof Weather next) {
            duration = Math.max(1, next.at() - tick);
            break;
        }
        // The first two arguments are the clear and rain durations, so only the active one gets
        // the length.
        server.overworld().setWeatherParameters(w.rain() ? 0 : duration, w.rain() ? duration : 0, w.rain(), w.thunder());
    }

    // A script id to this loop's entity: echo spawn, full rollback respawn, or the same.
    private static Entity resolve(ServerLevel level, UUID id) {
        // Tried in order: this loop's echo spawn, then a full rollback respawn, then an entity
        // still carrying that UUID; a hit is cached in scriptIdOf.
        Entity e = echoSpawned.get(id);
        if (e == null || !e.isAlive()) e = FullRollbackManager.getRespawnedByOldId(id);
        if (e == null || !e.isAlive()) e = level.getEntity(id);
        if (e != null) scriptIdOf.put(e.getUUID(), id);
        return e;
    }
}
