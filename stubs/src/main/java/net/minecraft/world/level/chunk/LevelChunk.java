// Stand-in for Minecraft's LevelChunk (this project's host).
package net.minecraft.world.level.chunk;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.lighting.*;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;
    private final LevelChunkSection[] sections;
    private final Map<Heightmap.Types, Heightmap> heightmaps = new EnumMap<>(Heightmap.Types.class);
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final ChunkSkyLightSources skyLightSources = new ChunkSkyLightSources();
    private boolean unsaved;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
        sections = new LevelChunkSection[(level.getMaxBuildHeight() - level.getMinBuildHeight()) >> 4];
        Arrays.setAll(sections, i -> new LevelChunkSection(Blocks.AIR.defaultBlockState()));
        for (Heightmap.Types t : Heightmap.Types.values()) heightmaps.put(t, new Heightmap(this, t));
    }

    public enum EntityCreationType { CHECK }
    public ChunkPos getPos() { return pos; }
    public LevelChunkSection[] getSections() { return sections; }
    public int getSectionIndex(int y) { return (y >> 4) - (level.getMinBuildHeight() >> 4); }
    public int getMinBuildHeight() { return level.getMinBuildHeight(); }
    public int getMaxBuildHeight() { return level.getMaxBuildHeight(); }
    public Collection<Map.Entry<Heightmap.Types, Heightmap>> getHeightmaps() { return heightmaps.entrySet(); }
    public ChunkSkyLightSources getSkyLightSources() { return skyLightSources; }
    public void setUnsaved(boolean unsaved) { this.unsaved = unsaved; }
    public boolean isUnsaved() { return unsaved; }
    public void primeHeightmaps() { heightmaps.values().forEach(Heightmap::primeAll); }
    public int getHeight(Heightmap.Types type, int x, int z) { return heightmaps.get(type).getFirstAvailable(x, z); }
    public BlockState getLocalState(int x, int y, int z) { return sections[getSectionIndex(y)].getBlockState(x, y & 15, z); }
    public BlockState getBlockState(BlockPos pos) {
        int si = getSectionIndex(pos.getY());
        return si < 0 || si >= sections.length ? Blocks.AIR.defaultBlockState() : getLocalState(pos.getX() & 15, pos.getY(), pos.getZ() & 15);
    }

    /**
     * Calls neither onRemove on the old state nor onPlace on the new one, and updates no light,
     * though Minecraft's chunk does all of these.
     */
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        int x = pos.getX() & 15, y = pos.getY(), z = pos.getZ() & 15;
        BlockState old = sections[getSectionIndex(y)].setBlockState(x, y & 15, z, state);
        if (old == state) return null;
        for (Heightmap hm : heightmaps.values()) hm.update(x, y, z, state);
        if (old.hasBlockEntity() && !state.is(old.getBlock())) removeBlockEntity(pos);
        BlockEntity be = getBlockEntity(pos);
        if (be != null) be.setBlockState(state);
        else if (state.getBlock() instanceof EntityBlock eb) addAndRegisterBlockEntity(eb.newBlockEntity(pos, state));
        unsaved = true;
        return old;
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public BlockEntity getBlockEntity(BlockPos pos, EntityCreationType creation) { return blockEntities.get(pos); }
    public void addAndRegisterBlockEntity(BlockEntity be) { setBlockEntity(be); }
    /**
     * Stores the block entity whatever the block at its position is, while Minecraft logs a
     * warning and skips it when that block has no block entity.
     */
    public void setBlockEntity(BlockEntity be) {
        be.setLevel(level);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
        unsaved = true;
    }
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
        unsaved |= be != null;
    }
    // For the mod's mixin; nothing ticks here.
    private void updateBlockEntityTicker(BlockEntity be) {}

    /**
     * Writes one palette and one flat index array for the whole chunk, a layout of this stub and
     * not Minecraft's chunk format with a paletted container per section.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ListTag palette = new ListTag(), bes = new ListTag();
        Map<BlockState, Integer> index = new HashMap<>();
        int[] data = new int[sections.length << 12];
        for (int j = 0; j < data.length; j++) data[j] = index.computeIfAbsent(sections[j >> 12].getBlockState(j & 15, j >> 8 & 15, j >> 4 & 15), s -> palette.add(NbtUtils.writeBlockState(s)) ? index.size() : 0);
        for (BlockEntity be : blockEntities.values()) bes.add(be.saveWithFullMetadata(level.registryAccess()));
        tag.put("palette", palette);
        tag.putIntArray("data", data);
        tag.put("block_entities", bes);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag palette = tag.getList("palette", 10), bes = tag.getList("block_entities", 10);
        BlockState[] states = new BlockState[palette.size()];
        for (int p = 0; p < states.length; p++) states[p] = NbtUtils.readBlockState(level.holderLookup(net.minecraft.core.registries.Registries.BLOCK), palette.getCompound(p));
        int[] data = tag.getIntArray("data");
        for (int j = 0; j < data.length; j++) sections[j >> 12].setBlockState(j & 15, j >> 8 & 15, j >> 4 & 15, states[data[j]]);
        for (int i = 0; i < bes.size(); i++) {
            CompoundTag t = bes.getCompound(i);
            BlockPos p = new BlockPos(t.getInt("x"), t.getInt("y"), t.getInt("z"));
            BlockEntity be = BlockEntity.loadStatic(p, getBlockState(p), t, level.registryAccess());
            if (be != null) setBlockEntity(be);
        }
        primeHeightmaps();
        unsaved = false;
    }
}
