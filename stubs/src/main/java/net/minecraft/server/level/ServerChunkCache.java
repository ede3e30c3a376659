// Stand-in for Minecraft's ServerChunkCache, written for this project's host (not Mojang's code).
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

/** Loaded chunks of a level: read from chunks/<x>.<z>.dat when saved, else generated flat. */
public class ServerChunkCache {
    private final ServerLevel level;
    private final Path folder;
    private final Long2ObjectOpenHashMap<LevelChunk> chunks = new Long2ObjectOpenHashMap<>();
    private final ThreadedLevelLightEngine lightEngine = new ThreadedLevelLightEngine();
    private int tickets;

    public ServerChunkCache(ServerLevel level, Path folder) {
        this.level = level;
        this.folder = folder;
    }

    public ThreadedLevelLightEngine getLightEngine() { return lightEngine; }

    /** The chunk if loaded, else null. */
    public LevelChunk getChunkNow(int x, int z) { return chunks.get(ChunkPos.asLong(x, z)); }

    public LevelChunk getChunk(int x, int z) {
        long key = ChunkPos.asLong(x, z);
        LevelChunk chunk = chunks.get(key);
        if (chunk == null) {
            chunk = loadOrGenerate(new ChunkPos(x, z));
            chunks.put(key, chunk);
        }
        return chunk;
    }

    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int radius, T value) {
        tickets++;
        for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) getChunk(pos.x + dx, pos.z + dz);
    }

    public int ticketCount() { return tickets; }
    public Iterable<LevelChunk> loadedChunks() { return chunks.values(); }

    /** Drops every chunk not saved to disk, as if the level had unloaded them. */
    public void unloadAll() { save(); chunks.clear(); }

    private LevelChunk loadOrGenerate(ChunkPos pos) {
        LevelChunk chunk = new LevelChunk(level, pos);
        Path file = file(pos);
        if (Files.exists(file)) {
            try {
                chunk.load(NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()));
                return chunk;
            } catch (IOException e) {
                throw new IllegalStateException("Could not read chunk " + pos, e);
            }
        }
        // Flat ground: stone up to y=60, dirt 61-63, grass at 64.
        LevelChunkSection[] sections = chunk.getSections();
        BlockState stone = Blocks.STONE.defaultBlockState();
        for (int y = level.getMinBuildHeight(); y < 48; y += 16) sections[chunk.getSectionIndex(y)] = new LevelChunkSection(stone);
        LevelChunkSection top = sections[chunk.getSectionIndex(48)];
        LevelChunkSection grass = sections[chunk.getSectionIndex(64)];
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            for (int y = 0; y < 16; y++) top.setBlockState(x, y, z, y < 13 ? stone : Blocks.DIRT.defaultBlockState());
            grass.setBlockState(x, 0, z, Blocks.GRASS_BLOCK.defaultBlockState());
        }
        chunk.primeHeightmaps();
        return chunk;
    }

    private Path file(ChunkPos pos) { return folder.resolve("chunks").resolve(pos.x + "." + pos.z + ".dat"); }

    public void save() {
        for (LevelChunk chunk : chunks.values()) {
            if (!chunk.isUnsaved()) continue;
            try {
                Files.createDirectories(folder.resolve("chunks"));
                NbtIo.writeCompressed(chunk.save(), file(chunk.getPos()));
                chunk.setUnsaved(false);
            } catch (IOException e) {
                throw new IllegalStateException("Could not save chunk " + chunk.getPos(), e);
            }
        }
    }
}
