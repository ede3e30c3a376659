/*
 * Finds enough free air positions in a box next to the player and records their current states as
 * a journal keyed by packed position. Two passes then fill them with stone and some
 * diamond-holding chests and rewind them from that journal, first with
 * WorldRewindManager.classicWrite, then with FastRewind.apply. Each rewind is timed with nanoTime,
 * and any position whose state differs from the journal or that still has a block entity counts as
 * wrong. The result is a list of report lines, or a single line when space runs out.
 */
package com.example.examplemod;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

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

/** /rbd benchmark: builds blocks and chests by the player and rewinds them, classic then fast. */
public final class RewindBenchmark {
    private RewindBenchmark() {}

    public static List<String> run(ServerPlayer player, int blocks, int chests) {
        ServerLevel level = player.serverLevel();
        int total = blocks + chests;
        // A box of free positions a few blocks above the ground by the player.
        int side = (int) Math.ceil(Math.cbrt(total));
        int x0 = player.getBlockX() + 2, z0 = player.getBlockZ() - side / 2;
        // Ground height is sampled at one corner only, then raised by 3.
        int y0 = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x0, z0) + 3;
        var positions = new ArrayList<BlockPos>(total);
        var journal = new Long2ObjectOpenHashMap<BlockState>(total);
        for (int y = y0; y < y0 + 4 * side; y++) for (int dx = 0; dx < side; dx++) for (int dz = 0; dz < side; dz++) {
            BlockPos pos = new BlockPos(x0 + dx, y, z0 + dz);
            // Once enough positions are found, the loops keep running but add nothing.
            if (positions.size() >= total || level.isOutsideBuildHeight(pos)
                    || !level.getBlockState(pos).isAir() || level.getBlockEntity(pos) != null) continue;
            positions.add(pos);
            journal.put(pos.asLong(), level.getBlockState(pos));
        }
        // Returns before any block is changed.
        if (positions.size() < total) return List.of("Not enough free space here: " + positions.size() + " of " + total + " positions.");
        WorldRewindManager.isRewinding = true;   // nothing built here goes into the loop's journals
        FastRewind.Result[] result = new FastRewind.Result[2];
        long[] ns = new long[2];
        int[] wrong = new int[2];
        try {
            for (int pass = 0; pass < 2; pass++) {
                // Spreads chests evenly: 1000 blocks and 10 chests give step 100, so chests sit at
                // i = 0, 100, …, 900; i / step < chests caps the count. With 0 chests, step equals
                // total and the cap allows none.
                int step = Math.max(1, total / Math.max(1, chests));
                for (int i = 0; i < total; i++) {
                    boolean chest = i % step == 0 && i / step < chests;
                    level.setBlock(positions.get(i), (chest ? Blocks.CHEST : Blocks.STONE).defaultBlockState(), 3);
                    if (chest && level.getBlockEntity(positions.get(i)) instanceof Container c) c.setItem(0, new ItemStack(Items.DIAMOND));
                }
                long t0 = System.nanoTime();
                // Each pass rebuilds first, so both rewinds start from the same built state.
                result[pass] = pass == 0 ? WorldRewindManager.classicWrite(level, journal) : FastRewind.apply(level, journal);
                ns[pass] = System.nanoTime() - t0;
                for (BlockPos pos : positions)
                    if (!level.getBlockState(pos).equals(journal.get(pos.asLong())) || level.getBlockEntity(pos) != null) wrong[pass]++;
            }
        } finally {
            WorldRewindManager.isRewinding = false;
        }
        FastRewind.Result classic = result[0], fast = result[1];
        String classicMs = WorldRewindManager.ms(ns[0]), fastMs = WorldRewindManager.ms(ns[1]);
        ReturnByDeath.LOGGER.info("[RBD] Benchmark: {} blocks, classic {} ms, fast {} ms, wrong {}/{}",
                total, classicMs, fastMs, wrong[0], wrong[1]);
        // The reported height comes from the last used position, i.e. the layers actually filled.
        return List.of(String.format(Locale.ROOT, "Blocks: %d (%d chests with an item) in a %dx%dx%d box at %d %d %d",
                        total, chests, side, positions.get(total - 1).getY() - y0 + 1, side, x0, y0, z0),
                "Chunks: " + fast.chunks() + ", fallback: " + fast.fallback(),
                "Classic (setBlock): " + classicMs + " ms, " + classic.blocks() + " blocks, " + classic.chunks() + " chunks",
                "Fast (sections): " + fastMs + " ms, " + fast.blocks() + " blocks, " + fast.chunks() + " chunks, "
                        + fast.fallback() + " fallback",
                String.format(Locale.ROOT, "Speed-up: %.1fx", ns[0] / (double) Math.max(1L, ns[1])),
                wrong[0] == 0 && wrong[1] == 0 ? "World restored: yes, every position is back."
                        : "World restored: NO - wrong after classic: " + wrong[0] + ", after fast: " + wrong[1]);
    }
}
