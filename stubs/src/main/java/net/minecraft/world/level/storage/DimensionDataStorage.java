// Stand-in for Minecraft's DimensionDataStorage, written for this project's host (not Mojang's code).
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** SavedData by id, read from and written to data/<id>.dat. */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path dataFolder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Path dataFolder, HolderLookup.Provider registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String id) {
        T data = (T) cache.get(id);
        if (data == null) {
            data = read(factory, id);
            if (data == null) {
                data = factory.constructor().get();
                data.setDirty();
            }
            cache.put(id, data);
        }
        return data;
    }

    private <T extends SavedData> T read(SavedData.Factory<T> factory, String id) {
        Path file = dataFolder.resolve(id + ".dat");
        if (!Files.exists(file)) return null;
        try {
            CompoundTag tag = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
            return factory.deserializer().apply(tag.getCompound("data"), registries);
        } catch (IOException e) {
            throw new IllegalStateException("Could not read saved data " + id, e);
        }
    }

    public void save() {
        cache.forEach((id, data) -> {
            if (!data.isDirty()) return;
            try {
                Files.createDirectories(dataFolder);
                CompoundTag root = new CompoundTag();
                root.put("data", data.save(new CompoundTag(), registries));
                NbtIo.writeCompressed(root, dataFolder.resolve(id + ".dat"));
                data.setDirty(false);
            } catch (IOException e) {
                throw new IllegalStateException("Could not save data " + id, e);
            }
        });
    }
}
