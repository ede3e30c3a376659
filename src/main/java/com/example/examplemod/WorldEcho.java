package com.example.examplemod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ServerLevelData;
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

/**
 * The world's echo: what the world does on its own during a loop (weather,
 * lightning, natural spawns, crop and sapling growth, mob routes near players)
 * is recorded by tick offset from the loop's start, and replayed as the script
 * of the next loop. While a script plays, new natural strikes and spawns are
 * held back. Each part behind its ModConfig switch, all behind worldEcho.
 */
@EventBusSubscriber(modid = "returnbydeath")
public final class WorldEcho {
    private WorldEcho() {}

    /** One thing the world did, {@code at} ticks into the loop. */
    private interface Beat {
        int at();
        default ResourceKey<Level> dim() { return Level.OVERWORLD; }
    }
    private record Weather(int at, boolean rain, boolean thunder) implements Beat {}
    private record Strike(int at, ResourceKey<Level> dim, double x, double y, double z) implements Beat {}
    private record Spawn(int at, ResourceKey<Level> dim, UUID id, String type, double x, double y, double z,
                         float yRot, float xRot, Map<EquipmentSlot, ItemStack> gear) implements Beat {}
    private record Grow(int at, ResourceKey<Level> dim, BlockPos pos, BlockState from, BlockState state) implements Beat {}
    private record Sapling(int at, ResourceKey<Level> dim, BlockPos pos) implements Beat {}
    /** From {@code at} on, the mob {@code id} heads for this point (where it was a second later). */
    private record Step(int at, ResourceKey<Level> dim, UUID id, double x, double y, double z) implements Beat {}

    /** A mob a player hurt: off its route; {@code calmSince} is the last tick it had a target. */
    private static final class OffRoute {
        final Mob mob;
        int calmSince;
        OffRoute(Mob mob, int now) { this.mob = mob; this.calmSince = now; }
    }

    private static final Set<MobSpawnType> NATURAL_SPAWNS =
            EnumSet.of(MobSpawnType.NATURAL, MobSpawnType.PATROL, MobSpawnType.EVENT);
    private static final int ROUTE_INTERVAL = 20;
    private static final double ROUTE_RANGE = 32.0;
    private static final int CALM_TICKS = 200;
    private static final double WALK_SPEED = 1.0;

    private static boolean started = false;   // a loop is running (since a checkpoint or a rewind)
    private static int tick = 0;               // ticks since the loop's start
    private static List<Beat> recording = new ArrayList<>();
    private static List<Beat> script = new ArrayList<>();
    private static int scriptLength = 0;
    private static int cursor = 0;
    private static boolean weatherBaseline = true;
    private static boolean lastRain, lastThunder;
    private static boolean placingOwnBolt = false;

    private static final Map<Mob, Integer> pendingSpawns = new IdentityHashMap<>();
    private static final Map<UUID, Entity> echoSpawned = new HashMap<>();   // script id -> mob spawned by the echo
    private static final Map<UUID, UUID> scriptIdOf = new HashMap<>();      // live UUID -> script id
    private static final Map<UUID, OffRoute> offRoute = new HashMap<>();

    // ───── the loop's bounds ─────────────────────────────────────────────

    /** A checkpoint: a fresh timeline, nothing recorded, no script. */
    public static void onCheckpoint(MinecraftServer server) {
        clear();
        script = new ArrayList<>();
        scriptLength = 0;
        started = true;
        ReturnByDeath.LOGGER.info("[RBD] World echo: new timeline.");
    }

    /**
     * A rewind: the loop that just ended becomes the next loop's script (with the
     * part of the old script it never reached), and a fresh recording starts.
     */
    public static void onRewind(MinecraftServer server) {
        if (!started) {
            onCheckpoint(server);
            return;
        }
        // Growth is not in the block journal: the crops grown this loop go back, to grow again on cue.
        for (int i = recording.size() - 1; i >= 0; i--) {
            if (!on() || !ModConfig.ECHO_WORLD_TICKS.get() || !(recording.get(i) instanceof Grow g)) continue;
            ServerLevel l = server.getLevel(g.dim());
            if (l != null && l.getBlockState(g.pos()).equals(g.state())) l.setBlock(g.pos(), g.from(), 2);
        }
        List<Beat> next = new ArrayList<>(recording);
        for (Beat b : script) if (b.at() >= tick) next.add(b);
        next.sort(Comparator.comparingInt(Beat::at));
        scriptLength = Math.max(scriptLength, tick);
        script = next;
        clear();
        started = true;
        ReturnByDeath.LOGGER.info("[RBD] World echo: {} beats over {} ticks replay in this loop.",
                script.size(), scriptLength);
    }

    private static void clear() {
        tick = 0;
        cursor = 0;
        recording = new ArrayList<>();
        weatherBaseline = true;
        pendingSpawns.clear();
        echoSpawned.clear();
        scriptIdOf.clear();
        offRoute.clear();
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        clear();
        script = new ArrayList<>();
        scriptLength = 0;
        started = false;
    }

    private static boolean on() {
        return started && ModConfig.WORLD_ECHO.get();
    }

    /** A script is playing: natural strikes and spawns are held back. */
    private static boolean playing() {
        return tick < scriptLength;
    }

    private static void record(Beat b) {
        if (on() && !WorldRewindManager.isRewinding) recording.add(b);
    }

    private static UUID scriptId(Entity e) {
        return scriptIdOf.getOrDefault(e.getUUID(), e.getUUID());
    }

    // ───── recording ─────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (!started) return;
        MinecraftServer server = event.getServer();
        while (cursor < script.size() && script.get(cursor).at() <= tick) {
            Beat b = script.get(cursor++);
            if (!on()) continue;
            try {
                play(server, b);
            } catch (Throwable t) {
                ReturnByDeath.LOGGER.warn("[RBD] World echo: could not replay {}: {}", b, t.toString());
            }
        }
        if (on()) {
            for (OffRoute o : offRoute.values()) if (o.mob.getTarget() != null) o.calmSince = tick;
            pollWeather(server);
            if (ModConfig.ECHO_MOB_PATHS.get() && tick % ROUTE_INTERVAL == 0) sampleRoutes(server);
        }
        pendingSpawns.clear();
        tick++;
    }

    private static void pollWeather(MinecraftServer server) {
        ServerLevelData data = (ServerLevelData) server.overworld().getLevelData();
        boolean rain = data.isRaining(), thunder = data.isThundering();
        if (!weatherBaseline && (rain != lastRain || thunder != lastThunder) && ModConfig.ECHO_WEATHER.get()) {
            record(new Weather(tick, rain, thunder));
        }
        weatherBaseline = false;
        lastRain = rain;
        lastThunder = thunder;
    }

    /** Positions of mobs within 32 blocks of a player; each one a step to head for a second earlier. */
    private static void sampleRoutes(MinecraftServer server) {
        Set<Mob> seen = new HashSet<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            ServerLevel level = p.serverLevel();
            for (Mob m : level.getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(ROUTE_RANGE),
                    m -> m.isAlive() && m.distanceToSqr(p) <= ROUTE_RANGE * ROUTE_RANGE)) {
                if (!seen.add(m)) continue;
                record(new Step(Math.max(0, tick - ROUTE_INTERVAL), level.dimension(), scriptId(m),
                        m.getX(), m.getY(), m.getZ()));
            }
        }
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (!on() || !(event.getLevel() instanceof ServerLevel level)) return;
        Entity e = event.getEntity();
        if (e instanceof LightningBolt bolt && ModConfig.ECHO_LIGHTNING.get()) {
            if (!placingOwnBolt && playing()) {
                event.setCanceled(true);   // a new natural strike, held back
                return;
            }
            record(new Strike(tick, level.dimension(), bolt.getX(), bolt.getY(), bolt.getZ()));
        } else if (e instanceof Mob mob) {
            // A natural spawn, now finalized (position, rotation, equipment).
            Integer at = pendingSpawns.remove(mob);
            if (at != null) record(spawnOf(at, level, scriptId(mob), mob));
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onFinalizeSpawn(FinalizeSpawnEvent event) {
        if (!on() || !ModConfig.ECHO_SPAWNS.get() || !NATURAL_SPAWNS.contains(event.getSpawnType())) return;
        if (playing()) {
            event.setSpawnCancelled(true);   // held back: the script spawns this loop's mobs
        } else if (!event.isSpawnCancelled()) {
            pendingSpawns.put(event.getEntity(), tick);
        }
    }

    @SubscribeEvent
    public static void onCropGrow(CropGrowEvent.Post event) {
        if (on() && ModConfig.ECHO_WORLD_TICKS.get() && event.getLevel() instanceof ServerLevel level) {
            record(new Grow(tick, level.dimension(), event.getPos(), event.getOriginalState(), event.getState()));
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onTreeGrow(BlockGrowFeatureEvent event) {
        if (on() && ModConfig.ECHO_WORLD_TICKS.get() && !event.isCanceled()
                && event.getLevel() instanceof ServerLevel level) {
            record(new Sapling(tick, level.dimension(), event.getPos()));
        }
    }

    /** A mob a player hurts leaves its route for good (fateConverges may walk it back). */
    @SubscribeEvent
    public static void onHurt(LivingIncomingDamageEvent event) {
        if (on() && event.getEntity() instanceof Mob mob && event.getSource().getEntity() instanceof Player) {
            offRoute.put(scriptId(mob), new OffRoute(mob, tick));
        }
    }

    private static Spawn spawnOf(int at, ServerLevel level, UUID id, Mob mob) {
        Map<EquipmentSlot, ItemStack> gear = new EnumMap<>(EquipmentSlot.class);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack s = mob.getItemBySlot(slot);
            if (!s.isEmpty()) gear.put(slot, s.copy());
        }
        return new Spawn(at, level.dimension(), id, EntityType.getKey(mob.getType()).toString(),
                mob.getX(), mob.getY(), mob.getZ(), mob.getYRot(), mob.getXRot(), gear);
    }

    // ───── playback ──────────────────────────────────────────────────────

    private static void play(MinecraftServer server, Beat b) {
        if (b instanceof Weather w) {
            if (ModConfig.ECHO_WEATHER.get()) setWeather(server, w);
            return;
        }
        ServerLevel level = server.getLevel(b.dim());
        if (level == null) return;
        if (b instanceof Strike s && ModConfig.ECHO_LIGHTNING.get()) {
            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
            if (bolt == null) return;
            bolt.moveTo(s.x(), s.y(), s.z(), 0f, 0f);
            placingOwnBolt = true;
            try {
                level.addFreshEntity(bolt);   // recorded again by onJoin
            } finally {
                placingOwnBolt = false;
            }
        } else if (b instanceof Spawn s && ModConfig.ECHO_SPAWNS.get()) {
            Entity e = EntityType.byString(s.type()).map(t -> t.create(level)).orElse(null);
            if (!(e instanceof Mob mob)) return;
            mob.moveTo(s.x(), s.y(), s.z(), s.yRot(), s.xRot());
            s.gear().forEach((slot, stack) -> mob.setItemSlot(slot, stack.copy()));
            if (level.addFreshEntity(mob)) {
                echoSpawned.put(s.id(), mob);
                scriptIdOf.put(mob.getUUID(), s.id());
                record(spawnOf(tick, level, s.id(), mob));
            }
        } else if (b instanceof Grow g && ModConfig.ECHO_WORLD_TICKS.get()) {
            BlockState now = level.getBlockState(g.pos());
            // Only if the crop is still there and not already at that state.
            if (now.getBlock() == g.state().getBlock() && !now.equals(g.state())) {
                level.setBlock(g.pos(), g.state(), 2);
                record(new Grow(tick, g.dim(), g.pos(), now, g.state()));
            }
        } else if (b instanceof Sapling s && ModConfig.ECHO_WORLD_TICKS.get()) {
            BlockState now = level.getBlockState(s.pos());
            if (now.getBlock() instanceof SaplingBlock sapling) {
                // Stage 1 grows the tree (and posts BlockGrowFeatureEvent, recorded again).
                sapling.advanceTree(level, s.pos(), now.setValue(SaplingBlock.STAGE, 1), level.getRandom());
            }
        } else if (b instanceof Step s && ModConfig.ECHO_MOB_PATHS.get()) {
            walk(level, s);
        }
    }

    /** Same weather as the script, lasting until its next weather change. */
    private static void setWeather(MinecraftServer server, Weather w) {
        int duration = 12_000;
        for (int i = cursor; i < script.size(); i++) {
            if (script.get(i) instanceof Weather next) {
                duration = Math.max(1, next.at() - tick);
                break;
            }
        }
        // As /weather does it: the natural cycle keeps this weather for that long.
        server.overworld().setWeatherParameters(w.rain() ? 0 : duration, w.rain() ? duration : 0, w.rain(), w.thunder());
    }

    private static void walk(ServerLevel level, Step s) {
        Entity e = resolve(level, s.id());
        if (!(e instanceof Mob mob) || !mob.isAlive() || mob.getTarget() != null) return;
        OffRoute off = offRoute.get(s.id());
        // Off its route for good, unless fate converges and it has been calm for 10 s.
        if (off != null && (!ModConfig.FATE_CONVERGES.get() || tick - off.calmSince < CALM_TICKS)) return;
        mob.getNavigation().moveTo(s.x(), s.y(), s.z(), WALK_SPEED);
    }

    /** A script id to this loop's entity: echo spawns, then a full rollback's respawns, then the level. */
    private static Entity resolve(ServerLevel level, UUID id) {
        Entity e = echoSpawned.get(id);
        if (e == null || !e.isAlive()) e = FullRollbackManager.getRespawnedByOldId(id);
        if (e == null || !e.isAlive()) e = level.getEntity(id);
        if (e != null) scriptIdOf.put(e.getUUID(), id);
        return e;
    }
}
