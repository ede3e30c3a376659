package com.example.examplemod.compat;

import com.example.examplemod.ModConfig;
import com.example.examplemod.ReturnByDeath;

import java.lang.reflect.Field;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Mod storages kept with each checkpoint and rolled back with it, one provider per ModConfig compat
 * toggle name. The one this build has is "SavedData": other mods' {@code world/data/*.dat} files.
 */
public final class StorageSnapshotRegistry {
    private StorageSnapshotRegistry() {}

    /** Captures a storage into a tag and puts it back from one. */
    public interface Provider {
        CompoundTag capture(ServerPlayer player);

        void restore(ServerPlayer player, CompoundTag tag);
    }

    /**
     * Insertion order: capture and restore run providers in registration order. Registering an
     * existing name replaces its provider.
     */
    private static final Map<String, Provider> PROVIDERS = new LinkedHashMap<>();
    private static final String NAME = "SavedData";
    /**
     * These data files are never captured, overwritten or deleted, and neither are map_ and
     * command_storage_ files.
     */
    private static final Set<String> VANILLA =
            Set.of("scoreboard", "idcounts", "random_sequences", "chunks", "raids", "raids_end", ReturnByDeath.MODID);

    public static void register(String name, Provider provider) {
        PROVIDERS.put(name, provider);
    }

    /** Registers the vanilla-backed provider. */
    public static void init() {
        register(NAME, new Provider() {
            @Override public CompoundTag capture(ServerPlayer player) { return captureFiles(player); }
            @Override public void restore(ServerPlayer player, CompoundTag tag) { restoreFiles(player, tag); }
        });
    }

    /** The enabled storages, each under its name. */
    public static CompoundTag capture(ServerPlayer player) {
        CompoundTag all = new CompoundTag();
        PROVIDERS.forEach((name, p) -> {
            // A disabled provider is left out of the tag. restoreAll also skips names the tag
            // lacks.
            if (ModConfig.isCompatEnabled(name)) all.put(name, p.capture(player));
        });
        return all;
    }

    /** Rolls the enabled storages back to what the tag holds. */
    public static void restoreAll(ServerPlayer player, CompoundTag storages) {
        PROVIDERS.forEach((name, p) -> {
            if (ModConfig.isCompatEnabled(name) && storages.contains(name, 10)) p.restore(player, storages.getCompound(name));
        });
    }

    private static CompoundTag captureFiles(ServerPlayer player) {
        CompoundTag files = new CompoundTag();
        try {
            // Dirty data still in memory goes to disk first, so the files are current.
            player.server.overworld().getDataStorage().save();
            Path dir = player.server.getWorldPath(LevelResource.ROOT).resolve("data");
            // Each file is stored by file name as raw bytes.
            if (Files.isDirectory(dir)) try (DirectoryStream<Path> list = Files.newDirectoryStream(dir)) {
                for (Path p : list)
                    if (Files.isRegularFile(p) && isOtherModsFile(p.getFileName().toString()))
                        files.putByteArray(p.getFileName().toString(), Files.readAllBytes(p));
            }
        } catch (Throwable t) {
            // On failure, the files read so far are still returned.
            ReturnByDeath.LOGGER.warn("[RBD] Storage capture '{}' failed: {}", NAME, t.toString());
        }
        return files;
    }

    private static void restoreFiles(ServerPlayer player, CompoundTag files) {
        try {
            Path dir = player.server.getWorldPath(LevelResource.ROOT).resolve("data");
            Files.createDirectories(dir);
            // Cached copies are dropped so the mods read the restored files next time.
            Field field = DimensionDataStorage.class.getDeclaredField("cache");
            field.setAccessible(true);
            Map<?, ?> cache = (Map<?, ?>) field.get(player.server.overworld().getDataStorage());
            for (String name : files.getAllKeys()) {
                // Names failing the filter are ignored, so restoring never writes vanilla data
                // files.
                if (!isOtherModsFile(name)) continue;
                Files.write(dir.resolve(name), files.getByteArray(name));
                // Cache keys are file names without ".dat": "foo.dat" gives "foo".
                cache.remove(name.substring(0, name.length() - 4));
            }
            // Mod data made after the checkpoint goes too, on disk and in the cache.
            try (DirectoryStream<Path> list = Files.newDirectoryStream(dir)) {
                for (Path p : list) if (Files.isRegularFile(p) && isOtherModsFile(p.getFileName().toString())
                        && !files.contains(p.getFileName().toString())) Files.delete(p);
            }
            cache.keySet().removeIf(id -> isOtherModsFile(id + ".dat") && !files.contains(id + ".dat"));
            ReturnByDeath.LOGGER.info("[RBD] SavedData: {} mod data file(s) restored.", files.size());
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn("[RBD] Storage restore '{}' failed: {}", NAME, t.toString());
        }
    }

    private static boolean isOtherModsFile(String fileName) {
        // Math.max keeps names shorter than four characters valid: "ab" gives "", and endsWith
        // then rejects it.
        String id = fileName.substring(0, Math.max(0, fileName.length() - 4));
        return fileName.endsWith(".dat") && !VANILLA.contains(id) && !id.startsWith("map_") && !id.startsWith("command_storage_");
    }
}
