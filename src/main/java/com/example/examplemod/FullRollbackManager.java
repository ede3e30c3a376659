/*
 * Captures global world state into static fields and later writes it back in one pass. capture
 * wipes the previous snapshot, saves loaded non-player entities as tags tagged with their
 * dimension, then scoreboard, bossbars, map data files and online players' stats, and only then
 * sets hasSnapshot so restore will run. restore removes loaded non-players, respawns the saved
 * entities and records old-id-to-entity pairs for lookup, reloads the other parts and stops raids,
 * with WorldRewindManager.isRewinding held true throughout. Reflection reaches the stats map, the
 * raid map and the data storage cache.
 */
package com.example.examplemod;

import com.example.examplemod.witch.WitchOfEnvyEntity;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.bossevents.CustomBossEvent;
import net.minecraft.server.bossevents.CustomBossEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.ScoreboardSaveData;

/**
 * Snapshot of global world state: non-player entities, scoreboard, bossbars,
 * map files and player stats, captured together and restored together.
 *
 * <p>All operations are best-effort: a failing part logs and is skipped.
 */
public final class FullRollbackManager {
    private FullRollbackManager() {}

    /**
     * Set only when capture finishes without an escaping throwable; a part that fails on its own
     * leaves its field null or empty, and restore skips that part.
     */
    private static boolean hasSnapshot = false;

    /**
     * Each element is a wrapper compound with a "dim" string, such as the dimension id of the
     * level, and an "nbt" compound holding the entity's saved data.
     */
    private static ListTag entities = new ListTag();
    private static CompoundTag scoreboard = null;
    private static CompoundTag bossbars = null;
    /**
     * File name to raw file bytes, for example "map_3.dat" to that file's contents.
     */
    private static final Map<String, byte[]> mapFiles = new HashMap<>();
    /**
     * Player UUID to a copy of that player's stats map; the key type is whatever the reflected map
     * holds.
     */
    private static final Map<UUID, Map<Object, Integer>> statsSnapshot = new HashMap<>();

    /**
     * Old id → entity respawned by the last restore. A respawned entity may get a
     * new UUID on collision, so consumers resolve old ids through this map.
     */
    private static final Map<UUID, Entity> respawnedByOldId = new HashMap<>();

    /**
     * The respawn lookup and the last capture tick are left as they are.
     */
    public static void reset() {
        hasSnapshot = false;
        entities = new ListTag();
        scoreboard = null;
        bossbars = null;
        mapFiles.clear();
        statsSnapshot.clear();
    }

    /** Overworld game time of the most recent {@link #capture} (dedup within a tick). */
    private static long lastCaptureTick = Long.MIN_VALUE;

    /**
     * Captures the global state. Repeated calls within the same overworld game
     * tick are ignored.
     */
    public static void capture(MinecraftServer server) {
        if (server == null) return;
        long now = server.overworld().getGameTime();
        // The check runs before reset, so a second call in the same tick keeps the first snapshot
        // intact.
        if (now == lastCaptureTick) return;
        // Recorded before the try, so a capture that throws still blocks another attempt until the
        // game time moves on.
        lastCaptureTick = now;
        reset();
        try {
            for (ServerLevel level : server.getAllLevels()) {
                String dim = level.dimension().location().toString();
                for (Entity e : level.getAllEntities()) {
                    // Players and the mod's own helper entities are not captured.
                    if (e instanceof Player) continue;
                    // Dead entities are left out, so restore does not bring them back.
                    if (!e.isAlive()) continue;
                    if (e instanceof UnseenHandEntity) continue;
                    if (e instanceof WitchOfEnvyEntity) continue;
                    CompoundTag etag = new CompoundTag();
                    // Only entities for which save returns true are stored.
                    if (e.save(etag)) {
                        CompoundTag wrap = new CompoundTag();
                        wrap.putString("dim", dim);
                        wrap.put("nbt", etag);
                        entities.add(wrap);
                    }
                }
            }
            captureScoreboard(server);
            captureBossbars(server);
            captureMaps(server);
            captureStats(server);
            hasSnapshot = true;
            ReturnByDeath.LOGGER.info("[RBD][Full] Captured {} entities.", entities.size());
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.error("[RBD][Full] Capture failed: {}", t.toString());
        }
    }

    private static void captureScoreboard(MinecraftServer server) {
        try {
            ServerScoreboard sb = server.getScoreboard();
            // The scoreboard is serialized through its save-data form, the same tag
            // restoreScoreboard loads back.
            scoreboard = new ScoreboardSaveData(sb).save(new CompoundTag(), server.registryAccess());
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn("[RBD][Full] Scoreboard capture failed: {}", t.toString());
        }
    }

    private static void captureBossbars(MinecraftServer server) {
        try {
            bossbars = server.getCustomBossEvents().save(server.registryAccess());
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn("[RBD][Full] Bossbar capture failed: {}", t.toString());
        }
    }

    /** Reads the raw bytes of the map files and {@code idcounts.dat} from the world's data directory. */
    private static void captureMaps(MinecraftServer server) {
        Path dataDir = dataDir(server);
        if (dataDir == null) return;
        // Depth 1 visits the directory itself and its direct children; the directory entry is
        // dropped by the regular-file test.
        try (Stream<Path> stream = Files.walk(dataDir, 1)) {
            for (Path p : (Iterable<Path>) stream::iterator) {
                if (!Files.isRegularFile(p)) continue;
                String fn = p.getFileName().toString();
                // Passes "map_0.dat" and "idcounts.dat"; rejects "raids.dat" and "map_0.dat_old".
                if (!((fn.startsWith("map_") || fn.equals("idcounts.dat")) && fn.endsWith(".dat"))) continue;
                try {
                    // An unreadable file is skipped silently while the rest are still read.
                    mapFiles.put(fn, Files.readAllBytes(p));
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn("[RBD][Full] Map capture failed: {}", t.toString());
        }
    }

    /** Copies each online player's stats map, read reflectively from the stats counter. */
    private static void captureStats(MinecraftServer server) {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            try {
                Map<Object, Integer> live = liveStatsMap(p);
                // Copied so later changes to the live stats do not alter the snapshot; players
                // offline at capture get no entry.
                if (live != null) statsSnapshot.put(p.getUUID(), new HashMap<>(live));
            } catch (Throwable ignored) {
            }
        }
    }

    public static void restore(MinecraftServer server) {
        if (server == null || !hasSnapshot) return;
        // Held true for the whole restore and cleared in finally even if a step throws, so other
        // code can tell restore-driven changes apart.
        WorldRewindManager.isRewinding = true;
        try {
            restoreEntities(server);
            restoreScoreboard(server);
            restoreBossbars(server);
            restoreMaps(server);
            restoreStats(server);
            cancelRaids(server);
            ReturnByDeath.LOGGER.info("[RBD][Full] Global state restored.");
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.error("[RBD][Full] Restore failed: {}", t.toString());
        } finally {
            WorldRewindManager.isRewinding = false;
        }
    }

    /**
     * Silently removes all loaded non-player entities of every level, then re-adds
     * every captured entity in its dimension. Entities in unloaded chunks are not
     * removed.
     */
    private static void restoreEntities(MinecraftServer server) {
        // Cleared first so the lookup only holds entities from this restore.
        respawnedByOldId.clear();
        for (ServerLevel level : server.getAllLevels()) {
            // Entities are collected before removal so the level's entity collection is not
            // changed while it is being iterated.
            List<Entity> toKill = new ArrayList<>();
            for (Entity e : level.getAllEntities()) {
                // Unlike capture, the helper entities are not skipped here, so they are removed
                // and, never having been captured, are not respawned.
                if (e instanceof Player) continue;
                toKill.add(e);
            }
            for (Entity e : toKill) silentRemove(e);
        }

        for (int i = 0; i < entities.size(); i++) {
            CompoundTag wrap = entities.getCompound(i);
            ResourceKey<Level> dim = parseDim(wrap.getString("dim"));
            ServerLevel level = dim == null ? null : server.getLevel(dim);
            // An unparseable dimension string or a level that no longer exists drops that entity.
            if (level == null) continue;
            try {
                CompoundTag nbt = wrap.getCompound("nbt");
                // Read before loading because the loaded entity may get a new UUID below.
                UUID oldId = nbt.hasUUID("UUID") ? nbt.getUUID("UUID") : null;
                // The identity callback returns each loaded entity unchanged.
                Entity e = EntityType.loadEntityRecursive(nbt, level, loaded -> loaded);
                if (e != null) {
                    // If the UUID is still taken in this level, give the entity a fresh one.
                    if (level.getEntity(e.getUUID()) != null) e.setUUID(UUID.randomUUID());
                    // Adds the root and every passenger.
                    e.getSelfAndPassengers().forEach(level::addFreshEntity);
                    // The root entity is stored under its saved UUID even when it received a new
                    // one.
                    if (oldId != null) respawnedByOldId.put(oldId, e);
                }
            } catch (Throwable t) {
                ReturnByDeath.LOGGER.warn("[RBD][Full] Could not respawn an entity: {}", t.toString());
            }
        }
    }

    /**
     * Old id → respawned entity for the last restore (see {@link #respawnedByOldId}).
     * Returns null for unknown ids.
     */
    public static Entity getRespawnedByOldId(UUID oldId) {
        return respawnedByOldId.get(oldId);
    }

    /** Clears all objectives and teams, then loads the captured scoreboard. */
    private static void restoreScoreboard(MinecraftServer server) {
        // With no captured scoreboard the live one is left untouched rather than cleared.
        if (scoreboard == null) return;
        try {
            ServerScoreboard sb = server.getScoreboard();
            // Copies are iterated because removing objectives and teams changes the collections
            // being read.
            for (Objective o : new ArrayList<>(sb.getObjectives())) sb.removeObjective(o);
            for (PlayerTeam t : new ArrayList<>(sb.getPlayerTeams())) sb.removePlayerTeam(t);
            new ScoreboardSaveData(sb).load(scoreboard, server.registryAccess());
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn("[RBD][Full] Scoreboard restore failed: {}", t.toString());
        }
    }

    private static void restoreBossbars(MinecraftServer server) {
        if (bossbars == null) return;
        try {
            CustomBossEvents events = server.getCustomBossEvents();
            for (CustomBossEvent e : new ArrayList<>(events.getEvents())) {
                // Players are detached before each bar is removed, then load rebuilds the bars
                // from the captured tag.
                e.removeAllPlayers();
                events.remove(e);
            }
            events.load(bossbars, server.registryAccess());
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn("[RBD][Full] Bossbar restore failed: {}", t.toString());
        }
    }

    private static void restoreMaps(MinecraftServer server) {
        if (mapFiles.isEmpty()) return;
        Path dataDir = dataDir(server);
        if (dataDir == null) return;
        // The overworld's data storage is the one whose cache is evicted after each file is
        // rewritten.
        DimensionDataStorage storage = server.overworld().getDataStorage();
        for (var e : mapFiles.entrySet()) {
            try {
                // Files are overwritten with the captured bytes; map files created after capture
                // are not in mapFiles and stay on disk.
                Files.write(dataDir.resolve(e.getKey()), e.getValue());
                // Evict the id from the storage cache so the data is re-read from disk.
                String id = e.getKey().endsWith(".dat")
                        ? e.getKey().substring(0, e.getKey().length() - 4) : e.getKey();
                // For "map_3.dat" the key evicted is "map_3", the file name without its ".dat"
                // suffix.
                evictCache(storage, id);
            } catch (Throwable ignored) {
            }
        }
    }

    private static void restoreStats(MinecraftServer server) {
        if (statsSnapshot.isEmpty()) return;
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            Map<Object, Integer> snap = statsSnapshot.get(p.getUUID());
            // Players with no snapshot entry, such as those who joined after capture, keep their
            // current stats.
            if (snap == null) continue;
            try {
                Map<Object, Integer> live = liveStatsMap(p);
                if (live == null) continue;
                // Clearing before putAll drops stats first gained after capture instead of leaving
                // them beside the restored values.
                live.clear();
                live.putAll(snap);
                // Marks every stat as changed so the restored values go out with the next stats
                // update.
                p.getStats().markAllDirty();
            } catch (Throwable ignored) {
            }
        }
    }

    /** Stops every running raid, reached reflectively through the raid map. */
    private static void cancelRaids(MinecraftServer server) {
        for (ServerLevel level : server.getAllLevels()) {
            try {
                Object raids = level.getRaids();
                // If the runtime class has no field named raidMap, the exception is caught and
                // that level is skipped.
                Field f = raids.getClass().getDeclaredField("raidMap");
                f.setAccessible(true);
                Object map = f.get(raids);
                if (!(map instanceof Map<?, ?> rm)) continue;
                for (Object raid : new ArrayList<>(rm.values())) {
                    try {
                        // stop is looked up as a public method on each raid's runtime class; a
                        // raid where this fails is skipped and the rest still run.
                        raid.getClass().getMethod("stop").invoke(raid);
                    } catch (Throwable ignored) {
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    // ---- Stats (via reflection) ----

    private static Field statsField = null;
    /**
     * Resolution runs once; if no field is found, statsField stays null and every later call
     * returns null.
     */
    private static boolean statsFieldResolved = false;

    @SuppressWarnings("unchecked")
    private static Map<Object, Integer> liveStatsMap(ServerPlayer p) throws Exception {
        if (!statsFieldResolved) {
            statsFieldResolved = true;
            try {
                // The field named "stats" is tried first, then the first declared Map-typed field
                // of StatsCounter.
                statsField = StatsCounter.class.getDeclaredField("stats");
                statsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                for (Field f : StatsCounter.class.getDeclaredFields()) {
                    if (Map.class.isAssignableFrom(f.getType())) {
                        f.setAccessible(true);
                        statsField = f;
                        break;
                    }
                }
            }
        }
        if (statsField == null) return null;
        Object obj = statsField.get(p.getStats());
        // Anything that is not a Map yields null, which both capture and restore treat as nothing
        // to do.
        return obj instanceof Map ? (Map<Object, Integer>) obj : null;
    }

    // ---- Helpers ----

    private static Path dataDir(MinecraftServer server) {
        // The world root's "data" directory; when it is not a directory, both map capture and map
        // restore do nothing.
        Path dir = server.getWorldPath(LevelResource.ROOT).resolve("data");
        return Files.isDirectory(dir) ? dir : null;
    }

    private static ResourceKey<Level> parseDim(String s) {
        // tryParse returns null for a malformed id, so a bad "dim" string becomes null here.
        ResourceLocation loc = ResourceLocation.tryParse(s);
        return loc == null ? null : ResourceKey.create(Registries.DIMENSION, loc);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void evictCache(DimensionDataStorage storage, String id) {
        try {
            Field cacheField;
            try {
                // Unlike the stats field, this lookup is repeated on every call; it falls back to
                // the first Map-typed field.
                cacheField = DimensionDataStorage.class.getDeclaredField("cache");
            } catch (NoSuchFieldException e) {
                cacheField = null;
                for (Field f : DimensionDataStorage.class.getDeclaredFields()) {
                    if (Map.class.isAssignableFrom(f.getType())) { cacheField = f; break; }
                }
            }
            if (cacheField == null) return;
            cacheField.setAccessible(true);
            Object obj = cacheField.get(storage);
            // Removing the id means the next request for that data reads the rewritten file
            // instead of the cached copy.
            if (obj instanceof Map rawMap) rawMap.remove(id);
        } catch (Throwable ignored) {
        }
    }

    /** Removes the entity without death effects or drops. */
    private static void silentRemove(Entity entity) {
        // The entity is removed with a dimension-change reason rather than killed.
        entity.remove(Entity.RemovalReason.CHANGED_DIMENSION);
    }
}
