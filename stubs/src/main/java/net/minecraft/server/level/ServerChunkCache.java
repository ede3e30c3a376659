// Stand-in for Minecraft's ServerChunkCache (this project's host).
package net.minecraft.server.level;

import static net.minecraft.server.MinecraftServer.*;
import static net.minecraft.world.level.block.Blocks.*;

import it.unimi.dsi.fastutil.longs.*;
import java.nio.file.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.*;

/**
 * Keeps every chunk it fetches loaded for good, reading one NBT file per chunk or else laying flat
 * ground, unlike Minecraft's region files, world generator and chunk unloading; a region ticket
 * here only loads its square of chunks at once.
 */
public class ServerChunkCache {
    ServerLevel level;
    Path folder;
    Long2ObjectOpenHashMap<LevelChunk> chunks = new Long2ObjectOpenHashMap<>();

    public ServerChunkCache(ServerLevel level, Path folder) { this.level = level; this.folder = folder.resolve("chunks"); }

    public ThreadedLevelLightEngine getLightEngine() { return new ThreadedLevelLightEngine(); }
    public LevelChunk getChunkNow(int x, int z) { return chunks.get(ChunkPos.asLong(x, z)); }
    public Iterable<LevelChunk> loadedChunks() { return chunks.values(); }
    Path file(ChunkPos pos) { return folder.resolve(pos.x + "." + pos.z + ".dat"); }

    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int radius, T value) {
        for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) getChunk(pos.x + dx, pos.z + dz);
    }

    public LevelChunk getChunk(int x, int z) {
        var chunk = getChunkNow(x, z);
        if (chunk != null) return chunk;
        var pos = new ChunkPos(x, z);
        chunks.put(pos.toLong(), chunk = new LevelChunk(level, pos));
        var saved = readNbt(file(pos));
        if (saved != null) {
            chunk.load(saved);
            return chunk;
        }
        // Flat ground: stone up to y=60, dirt 61-63, grass at 64.
        var sections = chunk.getSections();
        for (int y = level.getMinBuildHeight(); y < 48; y += 16) sections[chunk.getSectionIndex(y)] = new LevelChunkSection(STONE.defaultBlockState());
        for (int i = 0; i < 256; i++) for (int y = 48; y <= 64; y++)
            sections[chunk.getSectionIndex(y)].setBlockState(i & 15, y & 15, i >> 4, (y < 61 ? STONE : y < 64 ? DIRT : GRASS_BLOCK).defaultBlockState());
        chunk.primeHeightmaps();
        return chunk;
    }

    public void save() {
        for (var chunk : chunks.values()) if (chunk.isUnsaved()) {
            writeNbt(file(chunk.getPos()), chunk.save());
            chunk.setUnsaved(false);
        }
    }
}
