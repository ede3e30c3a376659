/*
 * Tests when checkpoints are taken and what the history keeps, driving the game through Game.type
 * and reading results from player data and chat. history reads the RBD_CheckpointHistory list of
 * compounds (NBT type 10) from persistent data, and saves counts the dev player's chat lines
 * containing a text, so tests compare counts before and after a step rather than totals.
 */
package com.example.examplemod;

import static com.example.examplemod.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Optional;
import net.minecraft.advancements.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import org.junit.jupiter.api.Test;

class CheckpointTest {
    static ListTag history(ServerPlayer p) { return p.getPersistentData().getList("RBD_CheckpointHistory", 10); }

    static long saves(String text) { return dev().chatLog.stream().filter(l -> l.contains(text)).count(); }

    @Test
    void joinAndSaveKeepThree() {
        type("join Bob");
        var bob = host().player("Bob");
        assertEquals(1, history(bob).size());
        type("wait 21");
        assertEquals(2, history(bob).size());
        for (int x = 10; x < 50; x += 10) type("/tp " + x + " 65 0", "/rbd save");
        assertTrue(saw(dev(), "Manual checkpoint saved!"));
        assertEquals(3, history(dev()).size());
        // Newest first: index 0 is x 40, index 1 x 30, index 2 x 20, so only three are kept and
        // the oldest drop off.
        for (int i = 0; i < 3; i++) assertEquals(40 - 10 * i, history(dev()).getCompound(i).getDouble("x"));
    }

    @Test
    void bloatRepairedOnJoin() throws Exception {
        type("join Ann", "leave Ann");
        var f = host().gameDir.resolve("world/playerdata/" + host.Host.profile("Ann").getId() + ".dat");
        CompoundTag root = NbtIo.readCompressed(f, NbtAccounter.unlimitedHeap()), nd = root.getCompound("NeoForgeData"), bloat = new CompoundTag();
        bloat.put("RBD_Checkpoint", nd.getCompound("RBD_Checkpoint").copy());
        // Plants a copy of the live checkpoint inside the first history snapshot's NeoForgeData,
        // the nesting the join must strip.
        nd.getList("RBD_CheckpointHistory", 10).getCompound(0).getCompound("snapshot").put("NeoForgeData", bloat);
        NbtIo.writeCompressed(root, f);
        type("join Ann");
        // Rejoining pushes a new entry to index 0, so the altered snapshot now sits at index 1.
        var old = history(host().player("Ann")).getCompound(1).getCompound("snapshot");
        assertTrue(old.contains("Pos") && !old.getCompound("NeoForgeData").contains("RBD_Checkpoint"));
    }

    @Test
    void autoClock() {
        String auto = "Temporal checkpoint saved.";
        type("/gamerule rbdMinTime 10", "/gamerule rbdMaxTime 10");
        dev().setRemainingFireTicks(300);
        type("wait 60");
        assertEquals(0, saves(auto));
        dev().clearFire();
        type("wait 25");
        long n = saves(auto);
        assertTrue(n > 0);
        type("/gamerule rbdHardcoreTime true");
        ModConfig.HARDCORE_MIN_MINUTES.set(1);
        ModConfig.HARDCORE_MAX_MINUTES.set(1);
        // One-minute hardcore bounds are 1200 ticks; 1150 ticks falls short of that, so no save
        // yet.
        for (int i = 0; i < 1150; i++) host().server.tickServer();
        assertEquals(n, saves(auto));
        // Sixty more ticks pass 1200, giving exactly one save before the gamerule turns the clock
        // off.
        type("wait 60", "/gamerule rbdAutoCheckpoint false");
        assertEquals(n + 1, saves(auto));
    }

    static void earn(String id, AdvancementType t) {
        NeoForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(dev(),
                new AdvancementHolder(ResourceLocation.parse(id), new Advancement(Optional.of(new DisplayInfo(t))))));
    }

    @Test
    void advancementAndWaking() {
        String s = "Checkpoint saved.";
        long n = saves(s);
        earn("doomedmatu:end", AdvancementType.CHALLENGE);
        earn("minecraft:a", AdvancementType.TASK);
        assertEquals(n, saves(s));
        earn("minecraft:b", AdvancementType.CHALLENGE);
        assertEquals(++n, saves(s));
        // Waking 200 times with the first flag true saves nothing; the 400 wakes with it false
        // must save at least once but fewer than 60 times.
        for (int i = 0; i < 200; i++) dev().stopSleeping(true, true);
        assertEquals(n, saves(s));
        for (int i = 0; i < 400; i++) dev().stopSleeping(false, true);
        assertTrue(saves(s) - n > 0 && saves(s) - n < 60);
    }
}
