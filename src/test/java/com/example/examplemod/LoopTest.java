/*
 * Tests what a holder's death rolls back and what a non-holder's death leaves standing, each run
 * through typed commands and then checked against positions, inventories, entities, world state
 * and chat. A holder death with a checkpoint returns everyone to it; without authority, or at zero
 * rewind chance, death is real.
 */
package com.example.examplemod;

import static com.example.examplemod.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.stats.Stats;
import net.minecraft.world.Container;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class LoopTest {
    static ServerPlayer p(String name) { return host().player(name); }

    /**
     * Counts entities of a class within 9 blocks of (x, x) horizontally, y 0 to 99; the same value
     * is used for X and Z.
     */
    static int near(int x, Class<? extends Entity> c) { return dev().serverLevel().getEntitiesOfClass(c, new AABB(x - 9, 0, x - 9, x + 9, 99, x + 9)).size(); }

    @Test
    void newUser() {
        type("/rbd grantauthority Dev", "/give Dev diamond 3", "/rbd save", "/tp 40 70 40", "/give Dev dirt 5", "/kill", "wait 2", "/rbd status");
        // The checkpoint spot is x 0.5; the diamonds given before the save stay and the dirt given
        // after is gone.
        assertEquals(0.5, dev().getX());
        assertEquals(3, dev().getInventory().countItem(Items.DIAMOND));
        assertEquals(0, dev().getInventory().countItem(Items.DIRT));
        assertTrue(saw(dev(), "checkpoint: 0m 0s ago"));
        // Bob is offline at the rewind, yet his dirt is gone after he rejoins.
        type("join Bob", "/give Bob dirt 5", "leave Bob", "/kill", "wait 2", "join Bob", "/rbd restore Dev");
        assertEquals(0, p("Bob").getInventory().countItem(Items.DIRT));
        assertTrue(saw(dev(), "#1 — saved at"));
        type("/rbd removeauthority Dev", "/kill");
        // Once authority is removed, /kill is a real death.
        assertTrue(dev().isDeadOrDying());
        type("respawn", "leave Bob");
    }

    @Test
    void holderDeathLoopsAll() {
        type("/rbd grantauthority Dev", "join Cat", "/time set 1000", "/weather clear", "/summon zombie 3 65 3");
        var l = dev().serverLevel();
        var z = l.getEntitiesOfClass(Mob.class, new AABB(2, 60, 2, 4, 70, 4)).get(0);
        // Health is set to 12 before the save, so reading 12 after the rewind shows it came from
        // the checkpoint.
        dev().setHealth(12);
        type("/rbd save", "/time set 13000", "/weather rain", "/tp 30 65 30", "/summon zombie 5 65 5");
        z.discard();
        p("Cat").teleportTo(l, 50, 65, 50, 0, 0);
        dev().setGameMode(GameType.CREATIVE);
        dev().addEffect(new MobEffectInstance(MobEffects.DARKNESS, 200));
        dev().setRemainingFireTicks(100);
        var sounds = Minecraft.getInstance().getSoundManager().played;
        sounds.clear();
        type("/kill", "wait 2");
        var d = dev();
        assertEquals(0.5, d.getX());
        assertEquals(0.5, p("Cat").getX());
        assertEquals(12, d.getHealth());
        assertFalse(d.isCreative() || d.isOnFire() || !d.getActiveEffects().isEmpty() || l.getLevelData().isRaining());
        // Day time was 1000 at the save, so under 1005 means it was rolled back; the discarded
        // zombie is back and the one summoned after the save is gone, leaving one mob near the
        // origin.
        assertTrue(l.getDayTime() < 1005 && l.getEntity(z.getUUID()) != null && near(0, Mob.class) == 1);
        assertTrue(sounds.stream().anyMatch(s -> s.getLocation().getPath().equals("re_zero_death_sound")));
        // The rewind leaves Dev invulnerable for a while; 60 ticks later neither Dev nor Cat, who
        // rejoined, still is.
        assertTrue(d.isInvulnerable());
        type("leave Cat", "wait 60", "join Cat");
        assertFalse(d.isInvulnerable() || p("Cat").isInvulnerable());
        type("leave Cat");
    }

    @Test
    void openChestKeepsItsItemsOnRestoreAndRewind() {
        var pos = new BlockPos(2, 65, 2);
        dev().serverLevel().setBlock(pos, Blocks.CHEST.defaultBlockState(), 3);
        var chest = (Container) dev().serverLevel().getBlockEntity(pos);
        chest.setItem(0, new ItemStack(Items.DIAMOND));
        type("/rbd grantauthority Dev", "/rbd save");
        // A chest menu stands open over the chest during both the restore and the rewind.
        dev().containerMenu = new AbstractContainerMenu(chest) {};
        type("/rbd restore Dev");
        dev().containerMenu = new AbstractContainerMenu(chest) {};
        type("/kill", "wait 2");
        assertFalse(chest.getItem(0).isEmpty());
    }

    @Test
    void nonHolderDeathIsReal() {
        type("/rbd grantauthority Dev", "/gamerule rbdHardcoreMode true", "join Eve", "/rbd save", "/give Eve dirt 5");
        p("Eve").teleportTo(dev().serverLevel(), 1000, 65, 1000, 0, 0);
        type("/kill Eve", "wait 5");
        // Eve's dirt lies where she died, 1000 blocks out, and she respawns as a locked spectator.
        assertEquals(1, near(1000, ItemEntity.class));
        var eve = host().respawn(p("Eve"));
        assertTrue(eve.isSpectator() && saw(eve, "locked outside the timeline"));
        type("/kill", "wait 2", "/gamerule rbdHardcoreMode false");
        // The holder's rewind removes her drop and lifts the hardcore lock.
        assertEquals(0, near(1000, ItemEntity.class));
        assertFalse(p("Eve").isSpectator() || p("Eve").getPersistentData().getBoolean("RBD_HardcoreLocked"));
        type("leave Eve");
    }

    @Test
    void chanceZeroAndClone() {
        type("/rbd grantauthority Dev", "/gamerule rbdRewindChance 0", "/rbd miasma Dev set 40");
        dev().getPersistentData().putInt("RBD_TabooCount", 2);
        type("/kill");
        // At 0 % chance the death is real, yet holder status, the box flag, the checkpoint, miasma
        // 40 and taboo count 2 survive the respawn.
        assertTrue(dev().isDeadOrDying() && saw(dev(), "does not answer"));
        type("respawn", "/gamerule rbdRewindChance 100");
        var pd = dev().getPersistentData();
        assertTrue(DeathHandler.isHolder(dev()) && pd.getBoolean("RBD_GotBox") && pd.contains("RBD_Checkpoint"));
        assertEquals(40, MiasmaManager.get(dev()));
        assertEquals(2, pd.getInt("RBD_TabooCount"));
    }

    @Test
    void fullRollback() throws Exception {
        var s = host().server;
        var sb = s.getScoreboard();
        var bars = s.getCustomBossEvents();
        var bar = ResourceLocation.parse("t:bar");
        var nether = s.getLevel(Level.NETHER);
        var z = EntityType.ZOMBIE.create(nether);
        nether.addFreshEntity(z);
        sb.addObjective("kills");
        bars.create(bar, Component.literal("bar"));
        var map = host().gameDir.resolve("world/data/map_0.dat");
        Files.createDirectories(map.getParent());
        Files.write(map, new byte[] {1});
        int deaths = dev().getStats().getValue(Stats.DEATHS);
        type("/rbd grantauthority Dev", "/gamerule rbdFullRollback true", "/rbd save");
        z.discard();
        sb.removeObjective(sb.getObjective("kills"));
        sb.addPlayerTeam("red");
        bars.remove(bars.get(bar));
        Files.write(map, new byte[] {2});
        dev().getStats().increment(dev(), Stats.DEATHS, 5);
        type("/kill", "wait 2", "/gamerule rbdFullRollback false");
        // Full rollback brings back the nether zombie, the objective and the boss bar, removes the
        // team and undoes the five extra deaths.
        assertTrue(nether.getEntity(z.getUUID()) != null && sb.getObjective("kills") != null && sb.getPlayerTeam("red") == null && bars.get(bar) != null);
        // map_0.dat is a name the SavedData provider skips, but full rollback still restores its
        // first byte to 1.
        assertEquals(1, Files.readAllBytes(map)[0]);
        assertEquals(deaths, dev().getStats().getValue(Stats.DEATHS));
    }
}
