package com.example.examplemod;

import com.example.examplemod.mixin.LevelChunkInvoker;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.lighting.ChunkSkyLightSources;
import net.minecraft.world.level.lighting.LightEngine;

/**
 * Fast rewind: writes the journaled block states straight into the chunk
 * sections instead of going through {@code Level.setBlock}.
 *
 *   1. per affected chunk: set the journaled BlockState in its section
 *      ({@code setBlockState} without locking),
 *   2. update heightmaps, notify the level of the state change and reconcile
 *      the block entity,
 *   3. {@link LightEngine#hasDifferentLightProperties} gate — only when the
 *      change can alter light is the sky light source updated and the block
 *      passed to the light engine.
 *
 * Blocks in chunks that are not loaded fall back to {@code Level.setBlock}.
 */
public final class FastRewind {
    /**
     * Used only for the fallback setBlock call on chunks that are not loaded.
     */
    private static final int CLASSIC_FLAGS = 82;

    private FastRewind() {}

    public record Result(int blocks, int chunks, int fallback) {}

    /**
     * Journal keys are packed BlockPos longs. The result counts blocks written in place, chunks
     * marked unsaved, and fallback setBlock calls that did not throw.
     */
    public static Result apply(ServerLevel level, Long2ObjectOpenHashMap<BlockState> journal) {
        Long2ObjectOpenHashMap<LongArrayList> byChunk = new Long2ObjectOpenHashMap<>();
        for (var e : journal.long2ObjectEntrySet()) {
            long key = e.getLongKey();
            // An arithmetic shift floors toward negative infinity, so block x = -17 maps to chunk
            // x = -2, not -1.
            long chunkKey = ChunkPos.asLong(BlockPos.getX(key) >> 4, BlockPos.getZ(key) >> 4);
            byChunk.computeIfAbsent(chunkKey, k -> new LongArrayList()).add(key);
        }

        int blocks = 0, chunks = 0, fallback = 0;
        ThreadedLevelLightEngine lightEngine = level.getChunkSource().getLightEngine();

        for (var entry : byChunk.long2ObjectEntrySet()) {
            ChunkPos cp = new ChunkPos(entry.getLongKey());
            // getChunkNow neither loads nor generates a chunk, so null means not currently loaded.
            LevelChunk chunk = level.getChunkSource().getChunkNow(cp.x, cp.z);

            if (chunk == null) {
                // Chunk not loaded: fall back to a regular setBlock.
                for (long key : entry.getValue()) {
                    BlockState target = journal.get(key);
                    try {
                        level.setBlock(BlockPos.of(key), target, CLASSIC_FLAGS);
                        fallback++;
                    } catch (Exception ex) {
                        ReturnByDeath.LOGGER.warn("[RBD] Fast rewind fallback failed at {}: {}",
                                BlockPos.of(key), ex.getMessage());
                    }
                }
                continue;
            }

            LevelChunkSection[] sections = chunk.getSections();
            boolean changed = false;
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
            for (long key : entry.getValue()) {
                BlockState target = journal.get(key);
                // Null journal values are skipped without being counted.
                if (target == null) continue;
                pos.set(key);
                int si = chunk.getSectionIndex(pos.getY());
                // Positions outside the chunk's vertical range are skipped silently.
                if (si < 0 || si >= sections.length) continue;
                LevelChunkSection section = sections[si];

                try {
                    // Masking with 15 gives the 0..15 local coordinate even for negatives, e.g.
                    // -17 & 15 = 15.
                    int x = pos.getX() & 15;
                    int y = pos.getY() & 15;
                    int z = pos.getZ() & 15;

                    // Read before the write so an all-air to non-air transition (or the reverse)
                    // can be reported to the light engine.
                    boolean emptyBefore = section.hasOnlyAir();
                    BlockState old = section.setBlockState(x, y, z, target, false);
                    // An identical state needs no heightmap, light or client work, and is not
                    // counted.
                    if (old == target) continue;

                    for (var hm : chunk.getHeightmaps()) hm.getValue().update(x, pos.getY(), z, target);

                    boolean emptyAfter = section.hasOnlyAir();
                    // The light engine is told only when the section's emptiness actually flips.
                    if (emptyBefore != emptyAfter) lightEngine.updateSectionStatus(pos, emptyAfter);

                    // Lighting only needs work when the light-relevant properties changed.
                    if (LightEngine.hasDifferentLightProperties(chunk, pos, old, target)) {
                        ChunkSkyLightSources skySources = chunk.getSkyLightSources();
                        if (skySources != null) skySources.update(chunk, x, pos.getY(), z);
                        lightEngine.checkBlock(pos);
                    }

                    // The mutable pos is reused for the next key, so each callee gets its own
                    // immutable copy.
                    level.onBlockStateChange(pos.immutable(), old, target);
                    level.sendBlockUpdated(pos.immutable(), old, target, 3);
                    reconcileBlockEntity(level, chunk, pos.immutable(), old, target);
                    blocks++;
                    changed = true;
                } catch (Exception ex) {
                    ReturnByDeath.LOGGER.warn("[RBD] Fast rewind failed at {}: {}", pos.immutable(), ex.getMessage());
                }
            }
            // Chunks are marked unsaved only when at least one block really changed.
            if (changed) {
                chunk.setUnsaved(true);
                chunks++;
            }
        }
        return new Result(blocks, chunks, fallback);
    }

    /**
     * Reconciles the block entity after a state swap: removes one that no longer
     * belongs to the block, creates a fresh one where needed, or updates the
     * existing one to the new state.
     */
    private static void reconcileBlockEntity(ServerLevel level, LevelChunk chunk, BlockPos pos,
                                             BlockState oldState, BlockState newState) {
        // The old block entity is dropped whenever the block type changes, even if the new block
        // also has one.
        if (oldState.hasBlockEntity() && !newState.is(oldState.getBlock())) {
            chunk.removeBlockEntity(pos);
        }
        if (!newState.hasBlockEntity()) return;
        // CHECK only looks up an existing entity; a missing one is created below.
        BlockEntity be = chunk.getBlockEntity(pos, LevelChunk.EntityCreationType.CHECK);
        // A live block entity that does not accept the new state is discarded.
        if (be != null && !be.isValidBlockState(newState)) {
            chunk.removeBlockEntity(pos);
            be = null;
        }
        if (be == null) {
            if (newState.getBlock() instanceof EntityBlock eb) {
                BlockEntity fresh = eb.newBlockEntity(pos, newState);
                // newBlockEntity may return null, in which case the position is left without a
                // block entity.
                if (fresh != null) chunk.addAndRegisterBlockEntity(fresh);
            }
        } else {
            // Same block entity kept: update its state and refresh its ticker.
            be.setBlockState(newState);
            ((LevelChunkInvoker) chunk).rbd$updateBlockEntityTicker(be);
        }
    }
}
