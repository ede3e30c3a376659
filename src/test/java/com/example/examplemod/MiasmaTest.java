/*
 * Tests the miasma scent that builds up on a holder. It covers the /rbd miasma command and its cap
 * of 100, the rise on each looped death, the decay over time, a zombie drawn toward a player with
 * high scent, and the rbdMiasma gamerule turning all of it off. Before each test the rule is
 * switched on, automatic checkpoints are switched off and Dev is given authority, so Dev's scent
 * changes only through the test's own commands.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MiasmaTest {
    @BeforeEach
    void on() { Game.type("/gamerule rbdMiasma true", "/gamerule rbdAutoCheckpoint false", "/rbd grantauthority Dev"); }

    /**
     * Reads Dev's current scent straight from MiasmaManager, so the assertions check the stored
     * value and not chat text.
     */
    static int scent() { return MiasmaManager.get(Game.dev()); }

    static Zombie zombie() {
        Game.type("/summon zombie 20 65 0");
        // Takes the first zombie found within one block of the summon point at 20 65 0; get(0)
        // throws if the summon placed nothing there.
        return Game.dev().serverLevel().getEntitiesOfClass(Zombie.class, new AABB(19, 64, -1, 21, 67, 1)).get(0);
    }

    @Test
    void commandSetsShowsAndRefusesOver100() {
        // The refused set to 101 runs after /rbd status, so status still shows 60, and the final
        // check proves the refusal left 60 in place.
        Game.type("/rbd miasma Dev set 60", "/rbd status", "/rbd miasma Dev set 101");
        assertTrue(Game.saw(Game.dev(), "scent: 60 (cloying)"));
        assertTrue(Game.saw(Game.dev(), "more than 100"));
        assertEquals(60, scent());
    }

    @Test
    void loopedDeathAddsMiasmaPerDeath() {
        Game.type("/rbd miasma Dev set 10", "/rbd save", "/kill", "wait 1");
        // The save captures 10; after the /kill loop the scent is 10 plus the configured per-death
        // amount, with one tick allowed for the loop to run.
        assertEquals(10 + ModConfig.MIASMA_PER_DEATH.get(), scent());
    }

    @Test
    void scentDecaysByTheMinute() {
        Game.type("/rbd miasma Dev set 30", "wait 1200");
        // 1200 ticks is one minute at 20 ticks a second, so a scent of 30 loses exactly one point
        // and reads 29.
        assertEquals(29, scent());
    }

    @Test
    void zombieWalksToAStage2PlayerAndTargetsWithin10Blocks() {
        Game.type("/rbd miasma Dev set 60");
        Zombie z = zombie();
        Game.type("wait 30");
        // After 30 ticks the zombie has already left x 20 toward Dev but has no target yet; only
        // after 200 ticks in all must it target Dev.
        assertTrue(z.getX() < 19 && z.getTarget() == null);
        Game.type("wait 170");
        assertSame(Game.dev(), z.getTarget());
        z.discard();
    }

    @Test
    void nothingWhileRbdMiasmaIsOff() {
        Game.type("/gamerule rbdMiasma false", "/rbd miasma Dev set 60", "/rbd save", "/kill", "wait 1");
        Zombie z = zombie();
        Game.type("wait 1200");
        assertEquals(60, scent());
        // With the rule off, the zombie must still sit exactly at its summon x of 20, and the
        // death and the 1200-tick wait must leave the scent at 60.
        assertTrue(z.getX() == 20 && z.getTarget() == null);
        z.discard();
    }
}
