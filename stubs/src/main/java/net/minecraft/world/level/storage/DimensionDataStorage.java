// Stand-in for Minecraft's DimensionDataStorage (this project's host).
package net.minecraft.world.level.storage;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.saveddata.*;

// data/<id>.dat; the mod evicts from cache by reflection.
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path dataFolder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Path dataFolder, HolderLookup.Provider registries) { this.dataFolder = dataFolder; this.registries = registries; }

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String id) {
        return (T) cache.computeIfAbsent(id, k -> {
            try {
                Path file = dataFolder.resolve(id + ".dat");
                if (Files.exists(file)) return factory.deserializer().apply(NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()).getCompound("data"), registries);
                T data = factory.constructor().get();
                data.setDirty();
                return data;
            } catch (IOException e) {
                // A read failure throws here; Minecraft logs the error and starts from new data
                // instead.
                throw new UncheckedIOException(e);
            }
        });
    }

    public void save() {
        cache.forEach((id, data) -> {
            if (!data.isDirty()) return;
            CompoundTag root = new CompoundTag();
            // Only the data tag is written here; Minecraft's SavedData also records the
            // DataVersion.
            root.put("data", data.save(new CompoundTag(), registries));
            try {
                Files.createDirectories(dataFolder);
                NbtIo.writeCompressed(root, dataFolder.resolve(id + ".dat"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }
}
