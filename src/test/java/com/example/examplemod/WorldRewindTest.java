/*
 * Tests the world rewind on a holder's death. Broken and placed blocks, chest contents in single
 * and double chests, and hurt or killed zombies must return to their checkpoint state, while an
 * entity created after the checkpoint stays gone. It also checks that the benchmark leaves the
 * world as it was, that the journal file is written on three triggers, that nothing is journaled
 * while isRewinding is set, that the first recorded old state wins, and that unchanged block
 * entities are skipped. log() captures standard error so tests can match the rewind's diagnostic
 * lines.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import java.io.*;
import java.nio.file.*;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.*;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class WorldRewindTest {
    static Host h = Game.host();
    static ServerLevel w = h.server.overworld();

    // wait 25: the join re-capture (20 ticks in) must not overwrite the tests' checkpoints
    @BeforeAll static void auth() { Game.type("/rbd grantauthority Dev", "wait 25"); }

    /** Runs console lines; returns what was logged meanwhile. */
    static String log(String... lines) {
        // System.err is swapped for a buffer only while the lines run and restored in finally even
        // if a command throws; the captured text is then echoed to the real stream so it still
        // shows.
        PrintStream err = System.err;
        var out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try { Game.type(lines); } finally { System.setErr(err); }
        err.print(out);
        return out.toString();
    }
    static Block at(int x, int y, int z) { return w.getBlockState(new BlockPos(x, y, z)).getBlock(); }
    static Container box(BlockPos p) { return (Container) w.getBlockEntity(p); }
    /**
     * Posts a right-click event as if Dev used the block, which lets tests mark a container as
     * opened without a real interaction.
     */
    static void open(BlockPos p) { NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(Game.dev(), InteractionHand.MAIN_HAND, p)); }
    static Zombie zombie(double x) {
        Zombie z = EntityType.ZOMBIE.create(w);
        z.moveTo(x, 65, 0, 0, 0);
        w.addFreshEntity(z);
        return z;
    }
    /**
     * Damage from Dev's player-attack source, the way a player hit would arrive.
     */
    static void hit(Zombie z, float dmg) { z.hurt(Game.dev().damageSources().playerAttack(Game.dev()), dmg); }

    @Test void newUserLoop() {
        // Breaks the grass at 3 64 3 and places stone at 5 65 5; after the kill the grass is back
        // and the stone gone.
        Game.type("/rbd save", "break 3 64 3", "place 5 65 5 stone", "/kill", "wait 5");
        assertEquals(Blocks.GRASS_BLOCK, at(3, 64, 3));
        assertEquals(Blocks.AIR, at(5, 65, 5));
    }

    @ParameterizedTest @ValueSource(booleans = {false, true})
    void blocksAndChestsComeBack(boolean fast) {
        ModConfig.FAST_REWIND.set(fast);
        // c is a single chest; a and b, two blocks south of c, form one double chest with a as its
        // left half and b as its right half.
        BlockPos c = new BlockPos(10, 65, 10), a = c.offset(0, 0, 2), b = a.offset(1, 0, 0);
        w.setBlock(c, Blocks.CHEST.defaultBlockState(), 3);
        w.setBlock(a, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.LEFT), 3);
        w.setBlock(b, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.RIGHT), 3);
        box(c).setItem(0, new ItemStack(Items.DIAMOND));
        box(b).setItem(0, new ItemStack(Items.DIAMOND));
        Game.type("/rbd save", "break 10 65 10", "place 10 65 11 stone");
        // Dev opens the left half but the right half is emptied; the diamond in b's slot 0 must
        // still come back.
        open(a);
        box(b).setItem(0, ItemStack.EMPTY);
        // Standard error names the timing mode, fast or classic, matching FAST_REWIND.
        assertTrue(log("/kill", "wait 5").contains("Rewind timing (" + (fast ? "fast" : "classic")));
        assertEquals(Items.DIAMOND, box(c).getItem(0).getItem());
        assertEquals(Items.DIAMOND, box(b).getItem(0).getItem());
        assertEquals(Blocks.AIR, at(10, 65, 11));
        // Puts back true as the default for later tests.
        ModConfig.FAST_REWIND.set(true);
    }

    @Test void hurtAndKilledZombiesComeBackWhole() {
        Zombie hurt = zombie(-300), dead = zombie(300);
        Game.type("/rbd save");
        hit(hurt, 5);
        hit(dead, 100);
        // 25 ticks covers the death animation, after which the killed zombie is removed.
        Game.type("wait 25");
        assertTrue(dead.isRemoved());
        assertTrue(log("/kill", "wait 5").contains("Entity journal: 2 entities put back"));
        for (Zombie z : List.of(hurt, dead))
            assertTrue(w.getEntity(z.getUUID()) instanceof Zombie back && back != z && back.getHealth() == 20);
    }

    @Test void zombieFromAfterTheCheckpointStaysGone() {
        Game.type("/rbd save");
        Zombie z = zombie(6);
        hit(z, 5);
        Game.type("/kill", "wait 5");
        // A zombie created after the save is not put back, even though it was hurt.
        assertNull(w.getEntity(z.getUUID()));
    }

    @Test void benchmarkLeavesTheWorldAsItWas() {
        String before = snap();
        List<String> chat = Game.dev().chatLog;
        int n = chat.size();
        // The three benchmark commands may produce only two builds and two restores; the counts
        // split the new chat on each marker.
        Game.type("/rbd benchmark 1000", "/rbd benchmark 1000 10", "/rbd benchmark 99");
        String said = String.join("\n", chat.subList(n, chat.size()));
        assertEquals(2, said.split("World restored: yes").length - 1, said);
        assertEquals(2, said.split("Benchmark: building").length - 1);
        // snap() records every block state and whether a block entity exists there, so any
        // leftover change makes the strings differ.
        assertEquals(before, snap());
    }
    static String snap() {
        var sb = new StringBuilder();
        BlockPos p = Game.dev().blockPosition();
        // The box spans x -4..23, y -4..29 and z -20..19 around Dev: 28 × 34 × 40 = 38080
        // positions.
        for (int x = -4; x < 24; x++) for (int y = -4; y < 30; y++) for (int z = -20; z < 20; z++)
            sb.append(w.getBlockState(p.offset(x, y, z))).append(w.getBlockEntity(p.offset(x, y, z)) != null);
        return sb.toString();
    }

    @Test void journalSavedOnCheckpointWorldSaveAndLogout() throws Exception {
        Path f = h.server.getWorldPath(LevelResource.ROOT).resolve("rbd_rewind.dat");
        Game.type("join Alex");
        // Covers three triggers: a checkpoint, a full world save and a player leaving. Each starts
        // from a deleted file, so the file's presence can only come from that trigger and the
        // flush after it.
        for (Runnable r : List.<Runnable>of(() -> Game.type("/rbd save"), h.server::saveEverything, () -> Game.type("leave Alex"))) {
            Files.deleteIfExists(f);
            r.run();
            WorldRewindManager.flushSaves();
            assertTrue(Files.exists(f));
        }
    }

    @Test void nothingJournaledWhileRewinding() {
        Zombie z = zombie(400);
        Game.type("/rbd save");
        // With isRewinding set by hand, the block break and the zombie kill are not journaled, so
        // after the kill the block stays air and the zombie stays gone.
        WorldRewindManager.isRewinding = true;
        Game.type("break 12 64 12");
        hit(z, 100);
        WorldRewindManager.isRewinding = false;
        Game.type("wait 25", "/kill", "wait 5");
        assertEquals(Blocks.AIR, at(12, 64, 12));
        assertNull(w.getEntity(z.getUUID()));
    }

    @Test void firstOldStateWins() {
        // Breaking, placing stone and breaking again records three changes; grass was the first
        // old state, and a later record must not replace it with stone.
        Game.type("/rbd save", "break 7 64 7", "place 7 64 7 stone", "break 7 64 7", "/kill", "wait 5");
        assertEquals(Blocks.GRASS_BLOCK, at(7, 64, 7));
    }

    @Test void unchangedBlockEntityIsSkipped() {
        BlockPos c = new BlockPos(14, 65, 14);
        w.setBlock(c, Blocks.CHEST.defaultBlockState(), 3);
        for (boolean skip : new boolean[] {true, false}) {
            ModConfig.SKIP_UNCHANGED_BLOCK_ENTITIES.set(skip);
            Game.type("/rbd save");
            open(c);
            // An opened but unchanged chest is counted as skipped when the option is on and
            // restored when it is off.
            assertTrue(log("/kill", "wait 5").contains(skip ? "0 block entities (1 skipped)" : "1 block entities (0 skipped)"));
        }
        ModConfig.SKIP_UNCHANGED_BLOCK_ENTITIES.set(true);
    }
}
