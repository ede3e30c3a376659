package com.example.examplemod.compat;

import com.example.examplemod.ModConfig;
import com.example.examplemod.ReturnByDeath;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Other mods' storages saved with each checkpoint and rolled back with it.
 * Providers are keyed by their compat toggle name in {@link ModConfig} and
 * skipped while that toggle is off.
 */
public final class StorageSnapshotRegistry {
    private StorageSnapshotRegistry() {}

    private interface Provider {
        /** The storage's state for this checkpoint, or null when there is nothing to keep. */
        CompoundTag capture(ServerPlayer player) throws Exception;

        void restore(ServerPlayer player, CompoundTag tag) throws Exception;
    }

    private static final Map<String, Provider> PROVIDERS = new LinkedHashMap<>();

    /** Registers the providers backed by vanilla code (once). */
    public static void init() {
        PROVIDERS.putIfAbsent("SavedData", new SavedDataFiles());
    }

    /** Captures every enabled provider, each under its name. */
    public static CompoundTag capture(ServerPlayer player) {
        CompoundTag all = new CompoundTag();
        for (Map.Entry<String, Provider> e : PROVIDERS.entrySet()) {
            if (!ModConfig.isCompatEnabled(e.getKey())) continue;
            try {
                CompoundTag tag = e.getValue().capture(player);
                if (tag != null) all.put(e.getKey(), tag);
            } catch (Throwable t) {
                ReturnByDeath.LOGGER.warn("[RBD] Storage capture '{}' failed: {}", e.getKey(), t.toString());
            }
        }
        return all;
    }

    /** Rolls every enabled provider back to what the tag holds for it. */
    public static void restoreAll(ServerPlayer player, CompoundTag storages) {
        if (storages == null || storages.isEmpty()) return;
        for (Map.Entry<String, Provider> e : PROVIDERS.entrySet()) {
            if (!ModConfig.isCompatEnabled(e.getKey()) || !storages.contains(e.getKey(), 10)) continue;
            try {
                e.getValue().restore(player, storages.getCompound(e.getKey()));
            } catch (Throwable t) {
                ReturnByDeath.LOGGER.warn("[RBD] Storage restore '{}' failed: {}", e.getKey(), t.toString());
            }
        }
    }

    /**
     * Mods that keep their world data as SavedData: the raw bytes of their
     * {@code world/data/*.dat} files. Vanilla's own files, maps (rbdFullRollback
     * handles those) and this mod's file are left alone.
     */
    private static final class SavedDataFiles implements Provider {
        private static final Set<String> VANILLA = Set.of(
                "scoreboard", "idcounts", "random_sequences", "chunks", "raids", "raids_end",
                ReturnByDeath.MODID);

        private static boolean isOtherModsFile(String fileName) {
            if (!fileName.endsWith(".dat")) return false;
            String id = fileName.substring(0, fileName.length() - 4);
            return !VANILLA.contains(id) && !id.startsWith("map_") && !id.startsWith("command_storage_");
        }

        @Override
        public CompoundTag capture(ServerPlayer player) throws Exception {
            MinecraftServer server = player.server;
            if (server == null) return null;
            // Dirty data still in memory goes to disk first, so the files are current.
            server.overworld().getDataStorage().save();
            Path dir = dataDir(server);
            if (!Files.isDirectory(dir)) return null;
            CompoundTag files = new CompoundTag();
            try (Stream<Path> stream = Files.list(dir)) {
                for (Path p : (Iterable<Path>) stream::iterator) {
                    String name = p.getFileName().toString();
                    if (Files.isRegularFile(p) && isOtherModsFile(name)) {
                        files.putByteArray(name, Files.readAllBytes(p));
                    }
                }
            }
            return files;
        }

        @Override
        public void restore(ServerPlayer player, CompoundTag files) throws Exception {
            MinecraftServer server = player.server;
            if (server == null || files.isEmpty()) return;
            Path dir = dataDir(server);
            Files.createDirectories(dir);
            DimensionDataStorage storage = server.overworld().getDataStorage();
            for (String name : files.getAllKeys()) {
                if (!isOtherModsFile(name)) continue;
                Files.write(dir.resolve(name), files.getByteArray(name));
                // Drop the cached copy so the mod reads the restored file next time.
                evictCache(storage, name.substring(0, name.length() - 4));
            }
            ReturnByDeath.LOGGER.info("[RBD] SavedData: {} mod data file(s) restored.", files.size());
        }

        private static Path dataDir(MinecraftServer server) {
            return server.getWorldPath(LevelResource.ROOT).resolve("data");
        }

        @SuppressWarnings("rawtypes")
        private static void evictCache(DimensionDataStorage storage, String id) throws Exception {
            Field cacheField = null;
            try {
                cacheField = DimensionDataStorage.class.getDeclaredField("cache");
            } catch (NoSuchFieldException e) {
                for (Field f : DimensionDataStorage.class.getDeclaredFields()) {
                    if (Map.class.isAssignableFrom(f.getType())) { cacheField = f; break; }
                }
            }
            if (cacheField == null) return;
            cacheField.setAccessible(true);
            if (cacheField.get(storage) instanceof Map cache) cache.remove(id);
        }
    }
}
