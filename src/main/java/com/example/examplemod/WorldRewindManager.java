/*
 * Keeps, per dimension, the state each block position had before its first change in the current
 * loop, plus block entity data where it was taken, and writes them back on a rewind. Break, place
 * and explosion events and recordBlockEntityChange feed record, which keeps only the first entry
 * per position. rewind writes the states through FastRewind or classicWrite, reloads the block
 * entity data afterwards and clears the journal, with isRewinding set meanwhile so those writes
 * are not journaled. saveToDisk and loadFromDisk keep the journal in the world folder, writing on
 * one background thread in submit order.
 */
package com.example.examplemod;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Clearable;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/** The loop's block journal: the first old state (and block entity) of each position changed. */
@EventBusSubscriber(modid = ReturnByDeath.MODID)
public final class WorldRewindManager {
    private WorldRewindManager() {}

    /** True while the world is written back (nothing is journaled). */
    public static volatile boolean isRewinding;

    /**
     * Keys are BlockPos.asLong values; tags holds data only for positions first journaled with a
     * block entity.
     */
    private record Journal(Long2ObjectOpenHashMap<BlockState> states, Long2ObjectOpenHashMap<CompoundTag> tags) {}
    private static final Map<ResourceKey<Level>, Journal> JOURNAL = new HashMap<>();
    /**
     * A single daemon thread, so saves run one after another in submit order and don't keep the
     * JVM alive at exit.
     */
    private static final ExecutorService SAVER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "RBD-JournalSave");
        t.setDaemon(true);
        return t;
    });

    /** Before a player breaks a block, while it is still there. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // The event still carries the state from before the break, and its block entity is saved
        // along with it.
        record(level, event.getPos(), event.getState(), true);
        // The other half of a double chest turns single.
        BlockPos partner = chestPartner(event.getState(), event.getPos());
        // Breaking one half of a double chest also journals the other half, still a double half
        // with its contents, since it turns single.
        if (partner != null) record(level, partner, level.getBlockState(partner), true);
    }

    /** After a block is placed: the snapshots hold the replaced states. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // The block is already placed, so the block entity there is the new one: only the replaced
        // states are journaled.
        record(level, event.getPos(), event.getBlockSnapshot().getState(), false);
        if (event instanceof BlockEvent.EntityMultiPlaceEvent multi)
            for (var s : multi.getReplacedBlockSnapshots()) record(level, s.getPos(), s.getState(), false);
        // A chest placed beside another made that one a double chest half.
        BlockPos partner = chestPartner(level.getBlockState(event.getPos()), event.getPos());
        // The partner is journaled as it stood before the new chest joined it, single, along with
        // its block entity.
        if (partner != null)
            record(level, partner, level.getBlockState(partner).setValue(ChestBlock.TYPE, ChestType.SINGLE), true);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onExplosion(ExplosionEvent.Detonate event) {
        // Detonate fires before the blocks are removed, so each affected block and block entity is
        // still there.
        if (event.getLevel() instanceof ServerLevel level)
            for (BlockPos pos : event.getAffectedBlocks()) record(level, pos, level.getBlockState(pos), true);
    }

    /** Journals a block entity (and its block) before it changes. */
    public static void recordBlockEntityChange(BlockEntity be, Level level) {
        // Called from outside this class; the position's current state is journaled along with the
        // block entity.
        if (level instanceof ServerLevel sl) record(sl, be.getBlockPos(), sl.getBlockState(be.getBlockPos()), true);
    }

    private static void record(ServerLevel level, BlockPos pos, BlockState old, boolean withBlockEntity) {
        if (isRewinding) return;
        Journal j = JOURNAL.computeIfAbsent(level.dimension(),
                k -> new Journal(new Long2ObjectOpenHashMap<>(), new Long2ObjectOpenHashMap<>()));
        // putIfAbsent keeps the first old state, and a later change to the same position returns
        // here, so its block entity data isn't saved over either.
        if (j.states.putIfAbsent(pos.asLong(), old) != null) return;
        BlockEntity be = withBlockEntity ? level.getBlockEntity(pos) : null;
        if (be != null) j.tags.put(pos.asLong(), be.saveWithFullMetadata(level.registryAccess()));
    }

    private static BlockPos chestPartner(BlockState state, BlockPos pos) {
        // Null for anything but a half of a double chest; otherwise the neighbour in the connected
        // direction.
        return !(state.getBlock() instanceof ChestBlock) || state.getValue(ChestBlock.TYPE) == ChestType.SINGLE
                ? null : pos.relative(ChestBlock.getConnectedDirection(state));
    }

    /** Writes the journal back to the world and clears it. */
    public static void rewind(ServerLevel level) {
        boolean fast = ModConfig.FAST_REWIND.get(), skipUnchanged = ModConfig.SKIP_UNCHANGED_BLOCK_ENTITIES.get();
        int blocks = 0, chunks = 0, fallback = 0, reloaded = 0, skipped = 0;
        long start = System.nanoTime(), writeNs = 0;
        // Set before any write so the events those writes fire journal nothing.
        isRewinding = true;
        try {
            for (var d : JOURNAL.entrySet()) {
                ServerLevel target = level.getServer().getLevel(d.getKey());
                long t0 = System.nanoTime();
                // States go back first, so each journaled position again holds its old block
                // before its data is loaded.
                var r = fast ? FastRewind.apply(target, d.getValue().states) : classicWrite(target, d.getValue().states);
                blocks += r.blocks();
                chunks += r.chunks();
                fallback += r.fallback();
                writeNs += System.nanoTime() - t0;
                for (var e : d.getValue().tags.long2ObjectEntrySet()) {
                    BlockPos pos = BlockPos.of(e.getLongKey());
                    BlockEntity be = target.getBlockEntity(pos);
                    // With no block entity at the position after the write, the saved data has
                    // nowhere to go.
                    if (be == null) continue;
                    try {
                        // Under skipUnchanged, data equal to the current save is left alone and
                        // only counted.
                        if (skipUnchanged && be.saveWithFullMetadata(target.registryAccess()).equals(e.getValue())) {
                            skipped++;
                            continue;
                        }
                        be.loadWithComponents(e.getValue(), target.registryAccess());
                        be.setChanged();
                        // Passing the same state as old and new pushes the reloaded data to
                        // clients.
                        target.sendBlockUpdated(pos, target.getBlockState(pos), target.getBlockState(pos), 3);
                        reloaded++;
                    } catch (Exception ex) {
                        ReturnByDeath.LOGGER.warn("[RBD] Could not reload the block entity at {}: {}", pos, ex.getMessage());
                    }
                }
            }
        } finally {
            isRewinding = false;
            // In finally, so the flag drops and the journal empties even if a write throws.
            reset();
        }
        long total = System.nanoTime() - start;
        // Block entity time is everything outside the writes, loop overhead included.
        ReturnByDeath.LOGGER.info("[RBD] Rewind timing ({}): {} blocks, {} chunks, {} fallback, {} block entities ({} skipped); "
                + "write {} ms, block entities {} ms, total {} ms", fast ? "fast" : "classic", blocks, chunks, fallback,
                reloaded, skipped, ms(writeNs), ms(total - writeNs), ms(total));
    }

    /** The classic rewind: one setBlock per position. */
    static FastRewind.Result classicWrite(ServerLevel level, Long2ObjectOpenHashMap<BlockState> journal) {
        LongOpenHashSet chunks = new LongOpenHashSet();
        int blocks = 0;
        for (var e : journal.long2ObjectEntrySet()) {
            BlockPos pos = BlockPos.of(e.getLongKey());
            try {
                BlockState now = level.getBlockState(pos);
                // Block states are shared instances, so == finds positions already back at their
                // old state.
                if (now == e.getValue()) continue;
                // A container made during the loop goes without spilling what it holds.
                if (!now.is(e.getValue().getBlock())) Clearable.tryClear(level.getBlockEntity(pos));
                // Only writes that took effect count, and chunks are counted once each by chunk X
                // and Z (pos >> 4).
                if (level.setBlock(pos, e.getValue(), 3)) {
                    blocks++;
                    chunks.add(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4));
                }
            } catch (Exception ex) {
                ReturnByDeath.LOGGER.warn("[RBD] Classic rewind failed at {}: {}", pos, ex.getMessage());
            }
        }
        // The classic path has no fallback writes, so that count is 0.
        return new FastRewind.Result(blocks, chunks.size(), 0);
    }

    static String ms(long nanos) {
        // Locale.ROOT keeps the point as decimal separator: 1,234,567 ns gives "1.23".
        return String.format(Locale.ROOT, "%.2f", nanos / 1_000_000.0);
    }

    /** Clears the journal (a checkpoint starts a fresh one). */
    public static void reset() {
        JOURNAL.clear();
    }

    /** Writes the journal to {@code <world>/rbd_rewind.dat} (in the background under asyncJournalSave). */
    public static void saveToDisk(MinecraftServer server) {
        Path file = file(server), tmp = file.resolveSibling("rbd_rewind.dat.tmp");
        // A copy the save thread can own.
        ListTag dims = new ListTag();
        // Built on the calling thread: states are serialized and tags copied, so the save thread
        // never reads the live maps.
        JOURNAL.forEach((dim, j) -> {
            CompoundTag d = new CompoundTag();
            d.putString("dim", dim.location().toString());
            d.put("blocks", toList(j.states, "state", NbtUtils::writeBlockState));
            d.put("blockEntities", toList(j.tags, "nbt", CompoundTag::copy));
            dims.add(d);
        });
        CompoundTag root = new CompoundTag();
        root.put("dims", dims);
        SAVER.submit(() -> {
            try {
                NbtIo.writeCompressed(root, tmp);
                // The finished temporary file replaces the old journal in one atomic move, so the
                // file is always a complete write.
                Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (Exception e) {
                ReturnByDeath.LOGGER.warn("[RBD] Could not save the rewind journal: {}", e.getMessage());
            }
        });
        // Without asyncJournalSave the caller waits here until the write is done.
        if (!ModConfig.ASYNC_JOURNAL_SAVE.get()) flushSaves();
    }

    /** Waits for pending background saves. */
    public static void flushSaves() {
        try {
            // The executor runs tasks in order, so once this empty task finishes every earlier
            // save has too.
            SAVER.submit(() -> {}).get();
        } catch (Exception e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Loads the journal saved in the world folder, if any. */
    public static void loadFromDisk(MinecraftServer server) {
        // A pending write is finished first so the read sees the whole file; with no file the
        // journal stays empty.
        flushSaves();
        reset();
        Path file = file(server);
        if (!Files.isRegularFile(file)) return;
        int blocks = 0, bes = 0;
        try {
            // 10 is the NBT compound tag type, so only compound entries are read.
            ListTag dims = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()).getList("dims", 10);
            for (int i = 0; i < dims.size(); i++) {
                CompoundTag d = dims.getCompound(i);
                ResourceLocation loc = ResourceLocation.tryParse(d.getString("dim"));
                ServerLevel level = loc == null ? null : server.getLevel(ResourceKey.create(Registries.DIMENSION, loc));
                // A dimension that can't be parsed or isn't loaded is skipped.
                if (level == null) continue;
                var lookup = level.holderLookup(Registries.BLOCK);
                Journal j = new Journal(fromList(d.getList("blocks", 10), "state", t -> NbtUtils.readBlockState(lookup, t)),
                        fromList(d.getList("blockEntities", 10), "nbt", t -> t));
                JOURNAL.put(level.dimension(), j);
                blocks += j.states.size();
                bes += j.tags.size();
            }
            ReturnByDeath.LOGGER.info("[RBD] Rewind journal loaded: {} blocks, {} block entities.", blocks, bes);
        } catch (Exception e) {
            // On a read error the dimensions read before it stay in the journal.
            ReturnByDeath.LOGGER.warn("[RBD] Could not load the rewind journal: {}", e.getMessage());
        }
    }

    /**
     * Each entry becomes a compound with the packed position under "pos" and the value under key.
     */
    private static <T> ListTag toList(Long2ObjectOpenHashMap<T> map, String key, Function<T, Tag> write) {
        ListTag list = new ListTag();
        for (var e : map.long2ObjectEntrySet()) {
            CompoundTag b = new CompoundTag();
            b.putLong("pos", e.getLongKey());
            b.put(key, write.apply(e.getValue()));
            list.add(b);
        }
        return list;
    }

    private static <T> Long2ObjectOpenHashMap<T> fromList(ListTag list, String key, Function<CompoundTag, T> read) {
        Long2ObjectOpenHashMap<T> map = new Long2ObjectOpenHashMap<>();
        for (int i = 0; i < list.size(); i++)
            map.put(list.getCompound(i).getLong("pos"), read.apply(list.getCompound(i).getCompound(key)));
        return map;
    }

    private static Path file(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve("rbd_rewind.dat");
    }
}
