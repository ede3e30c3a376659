package com.example.examplemod;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * /rbd benchmark: builds blocks (and chests holding an item) in free space by
 * the player, rewinds them the classic way, builds again, rewinds with
 * {@link FastRewind}, and reports both timings and whether the world came back.
 * Uses its own journal; the loop's journal is left alone.
 */
public final class RewindBenchmark {
    private RewindBenchmark() {}

    public static List<String> run(ServerPlayer player, int blocks, int chests) {
        List<String> lines = new ArrayList<>();
        ServerLevel level = player.serverLevel();
        int total = blocks + chests;

        // A compact box a few blocks above the ground by the player; only free (air) positions are used.
        BlockPos at = player.blockPosition();
        int side = Math.max(1, (int) Math.ceil(Math.cbrt(total)));
        int x0 = at.getX() + 2;
        int z0 = at.getZ() - side / 2;
        int y0 = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x0, z0) + 3;
        LongArrayList positions = new LongArrayList(total);
        Long2ObjectOpenHashMap<BlockState> journal = new Long2ObjectOpenHashMap<>(total);
        int topY = y0;
        for (int y = y0; positions.size() < total && y < y0 + 4 * side; y++) {
            for (int dx = 0; dx < side && positions.size() < total; dx++) {
                for (int dz = 0; dz < side && positions.size() < total; dz++) {
                    BlockPos pos = new BlockPos(x0 + dx, y, z0 + dz);
                    if (level.isOutsideBuildHeight(pos)) continue;
                    BlockState old = level.getBlockState(pos);
                    if (!old.isAir() || level.getBlockEntity(pos) != null) continue;
                    positions.add(pos.asLong());
                    journal.put(pos.asLong(), old);
                    topY = y;
                }
            }
        }
        if (positions.size() < total) {
            lines.add("Not enough free space here: " + positions.size() + " of " + total + " positions.");
            return lines;
        }

        boolean wasRewinding = WorldRewindManager.isRewinding;
        WorldRewindManager.isRewinding = true; // nothing built here goes into the loop's journals
        long classicNs, fastNs;
        FastRewind.Result classic, fast;
        int classicWrong, fastWrong;
        try {
            build(level, positions, chests);
            long t0 = System.nanoTime();
            classic = WorldRewindManager.classicWrite(level, journal);
            classicNs = System.nanoTime() - t0;
            classicWrong = countWrong(level, journal);

            build(level, positions, chests);
            t0 = System.nanoTime();
            fast = FastRewind.apply(level, journal);
            fastNs = System.nanoTime() - t0;
            fastWrong = countWrong(level, journal);
        } finally {
            WorldRewindManager.isRewinding = wasRewinding;
        }

        lines.add(String.format(Locale.ROOT, "Blocks: %d (%d chests with an item) in a %dx%dx%d box at %d %d %d",
                total, chests, side, topY - y0 + 1, side, x0, y0, z0));
        lines.add("Chunks: " + fast.chunks() + ", fallback: " + fast.fallback());
        lines.add("Classic (setBlock): " + WorldRewindManager.ms(classicNs) + " ms, "
                + classic.blocks() + " blocks, " + classic.chunks() + " chunks");
        lines.add("Fast (sections): " + WorldRewindManager.ms(fastNs) + " ms, "
                + fast.blocks() + " blocks, " + fast.chunks() + " chunks, " + fast.fallback() + " fallback");
        lines.add(String.format(Locale.ROOT, "Speed-up: %.1fx", classicNs / (double) Math.max(1L, fastNs)));
        lines.add(classicWrong == 0 && fastWrong == 0
                ? "World restored: yes, every position is back."
                : "World restored: NO - wrong after classic: " + classicWrong + ", after fast: " + fastWrong);
        ReturnByDeath.LOGGER.info("[RBD] Benchmark: {} blocks, classic {} ms, fast {} ms, wrong {}/{}",
                total, WorldRewindManager.ms(classicNs), WorldRewindManager.ms(fastNs), classicWrong, fastWrong);
        return lines;
    }

    /** Places stone, with {@code chests} chests spread among it, each holding a diamond. */
    private static void build(ServerLevel level, LongArrayList positions, int chests) {
        int step = chests > 0 ? Math.max(1, positions.size() / chests) : Integer.MAX_VALUE;
        int placed = 0;
        for (int i = 0; i < positions.size(); i++) {
            BlockPos pos = BlockPos.of(positions.getLong(i));
            if (placed < chests && i % step == 0) {
                level.setBlock(pos, Blocks.CHEST.defaultBlockState(), 3);
                if (level.getBlockEntity(pos) instanceof Container c) c.setItem(0, new ItemStack(Items.DIAMOND));
                placed++;
            } else {
                level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
            }
        }
    }

    /** Positions not back to their old state, or still holding a block entity (none was there before). */
    private static int countWrong(ServerLevel level, Long2ObjectOpenHashMap<BlockState> journal) {
        int wrong = 0;
        for (var e : journal.long2ObjectEntrySet()) {
            BlockPos pos = BlockPos.of(e.getLongKey());
            if (!level.getBlockState(pos).equals(e.getValue()) || level.getBlockEntity(pos) != null) wrong++;
        }
        return wrong;
    }
}
