// Stand-in for Minecraft's LevelChunk, written for this project's host (not Mojang's code).
package net.minecraft.world.level.chunk;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.lighting.ChunkSkyLightSources;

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
        this.sections = new LevelChunkSection[(level.getMaxBuildHeight() - level.getMinBuildHeight()) >> 4];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection(Blocks.AIR.defaultBlockState());
        for (Heightmap.Types t : Heightmap.Types.values()) heightmaps.put(t, new Heightmap(this, t));
    }

    public enum EntityCreationType { IMMEDIATE, QUEUED, CHECK }

    public Level getLevel() { return level; }
    public ChunkPos getPos() { return pos; }
    public LevelChunkSection[] getSections() { return sections; }
    public int getSectionIndex(int y) { return (y >> 4) - (level.getMinBuildHeight() >> 4); }
    public int getMinBuildHeight() { return level.getMinBuildHeight(); }
    public int getMaxBuildHeight() { return level.getMaxBuildHeight(); }
    public Collection<Map.Entry<Heightmap.Types, Heightmap>> getHeightmaps() { return heightmaps.entrySet(); }
    public ChunkSkyLightSources getSkyLightSources() { return skyLightSources; }
    public void setUnsaved(boolean unsaved) { this.unsaved = unsaved; }
    public boolean isUnsaved() { return unsaved; }
    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }

    public void primeHeightmaps() { heightmaps.values().forEach(Heightmap::primeAll); }
    public int getHeight(Heightmap.Types type, int x, int z) { return heightmaps.get(type).getFirstAvailable(x, z); }

    /** State at chunk-local x/z and world y. */
    public BlockState getLocalState(int x, int y, int z) {
        return sections[getSectionIndex(y)].getBlockState(x, y & 15, z);
    }

    public BlockState getBlockState(BlockPos pos) {
        int si = getSectionIndex(pos.getY());
        if (si < 0 || si >= sections.length) return Blocks.AIR.defaultBlockState();
        return sections[si].getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
    }

    /** Sets a state; returns the old one, or null if nothing changed. */
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        int si = getSectionIndex(pos.getY());
        int x = pos.getX() & 15, y = pos.getY(), z = pos.getZ() & 15;
        BlockState old = sections[si].setBlockState(x, y & 15, z, state);
        if (old == state) return null;
        for (Heightmap hm : heightmaps.values()) hm.update(x, y, z, state);
        if (old.hasBlockEntity() && !state.is(old.getBlock())) removeBlockEntity(pos);
        if (state.hasBlockEntity()) {
            BlockEntity be = getBlockEntity(pos, EntityCreationType.CHECK);
            if (be == null) {
                be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
                if (be != null) addAndRegisterBlockEntity(be);
            } else {
                be.setBlockState(state);
                updateBlockEntityTicker(be);
            }
        }
        unsaved = true;
        return old;
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return getBlockEntity(pos, EntityCreationType.CHECK); }

    public BlockEntity getBlockEntity(BlockPos pos, EntityCreationType creation) {
        BlockEntity be = blockEntities.get(pos);
        if (be == null && creation == EntityCreationType.IMMEDIATE) {
            BlockState state = getBlockState(pos);
            if (state.getBlock() instanceof EntityBlock eb) {
                be = eb.newBlockEntity(pos, state);
                if (be != null) addAndRegisterBlockEntity(be);
            }
        }
        return be;
    }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(level);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
        unsaved = true;
    }

    public void addAndRegisterBlockEntity(BlockEntity be) {
        setBlockEntity(be);
        updateBlockEntityTicker(be);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) {
            be.setRemoved();
            unsaved = true;
        }
    }

    /** The stand-in's block entities do not tick; the game's method of this name is what a mixin invokes. */
    private void updateBlockEntityTicker(BlockEntity be) {}

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ListTag secs = new ListTag();
        for (int i = 0; i < sections.length; i++) {
            ListTag palette = new ListTag();
            Map<BlockState, Integer> index = new HashMap<>();
            int[] data = new int[4096];
            for (int j = 0; j < 4096; j++) {
                BlockState s = sections[i].getBlockState(j & 15, j >> 8, (j >> 4) & 15);
                Integer id = index.get(s);
                if (id == null) {
                    id = index.size();
                    index.put(s, id);
                    palette.add(NbtUtils.writeBlockState(s));
                }
                data[j] = id;
            }
            CompoundTag sec = new CompoundTag();
            sec.put("palette", palette);
            if (palette.size() > 1) sec.putIntArray("data", data);
            secs.add(sec);
        }
        tag.put("sections", secs);
        ListTag bes = new ListTag();
        for (BlockEntity be : blockEntities.values()) bes.add(be.saveWithFullMetadata(level.registryAccess()));
        tag.put("block_entities", bes);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag secs = tag.getList("sections", 10);
        var blocks = level.holderLookup(Registries.BLOCK);
        for (int i = 0; i < secs.size() && i < sections.length; i++) {
            CompoundTag sec = secs.getCompound(i);
            ListTag palette = sec.getList("palette", 10);
            BlockState[] states = new BlockState[palette.size()];
            for (int p = 0; p < states.length; p++) states[p] = NbtUtils.readBlockState(blocks, palette.getCompound(p));
            sections[i] = new LevelChunkSection(states[0]);
            int[] data = sec.getIntArray("data");
            for (int j = 0; j < data.length; j++) {
                if (data[j] != 0) sections[i].setBlockState(j & 15, j >> 8, (j >> 4) & 15, states[data[j]]);
            }
        }
        ListTag bes = tag.getList("block_entities", 10);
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
