/*
 * Tests world echoes. A rain, a lightning strike, a natural monster spawn, a crop growth step or a
 * mob route made in one loop must recur at the same tick offset in the next loop, while natural
 * versions of those events are held back. Setup turns off miasma, mob spawning, the weather cycle,
 * random ticks and automatic checkpoints, so only each test's own actions change the world. It
 * also registers a listener that records every lightning bolt joining any level.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WorldEchoTest {
    /**
     * Overworld shared by every test.
     */
    static ServerLevel w;
    /**
     * Position of each lightning bolt seen by the listener; the list is never trimmed, so tests
     * clear it first.
     */
    static final List<Vec3> bolts = new ArrayList<>();

    @BeforeAll
    static void setUp() {
        Game.type("/gamerule rbdMiasma false", "/gamerule doMobSpawning false", "/gamerule doWeatherCycle false",
                "/gamerule rbdAutoCheckpoint false", "/gamerule randomTickSpeed 0", "/rbd grantauthority Dev");
        w = Game.host().server.overworld();
        NeoForge.EVENT_BUS.addListener((EntityJoinLevelEvent e) -> {
            if (e.getEntity() instanceof LightningBolt b) bolts.add(b.position());
        });
    }

    /** Loop 1: a checkpoint, {@code act} after {@code at} ticks, the holder's /kill 100 ticks later; then 95 ticks of loop 2. */
    static void loop(int at, Runnable act) {
        Game.type("/weather clear", "/rbd save", "wait " + at);
        act.run();
        // Example with at 100: the act happens 100 ticks after the save and the kill 100 ticks
        // after that; 95 ticks into loop 2 the echo is still due, and a further wait of 10 reaches
        // tick 105, past it.
        Game.type("wait 100", "/kill", "wait 96");
    }

    static int age(BlockPos p) { return w.getBlockState(p).getValue(CropBlock.AGE); }

    @Test
    void rainComesBackAtItsOffsetUnlessEchoWeatherIsOff() {
        for (boolean on : new boolean[] {true, false}) {
            ModConfig.ECHO_WEATHER.set(on);
            loop(100, () -> Game.type("/weather rain"));
            // At tick 95 of loop 2 the rain has not come back yet.
            assertFalse(w.isRaining());
            Game.type("wait 10");
            assertEquals(on, w.isRaining());
        }
        ModConfig.ECHO_WEATHER.set(true);
    }

    @Test
    void strikeLandsAgainWhileNaturalOnesAreHeldBack() {
        bolts.clear();
        loop(100, () -> w.strikeNear(Game.dev()));
        assertEquals(1, bolts.size());
        // In loop 2 a natural strike is refused with null; after 10 ticks the list holds the first
        // bolt's position twice, once per loop.
        assertNull(w.strikeNear(Game.dev()));
        Game.type("wait 10");
        assertEquals(List.of(bolts.get(0), bolts.get(0)), bolts);
    }

    @Test
    void naturalSpawnComesBackAtItsOffset() {
        Monster[] z = new Monster[1];
        loop(100, () -> z[0] = w.spawnMonsterNear(Game.dev()));
        AABB at = z[0].getBoundingBox();
        assertTrue(w.getEntitiesOfClass(Zombie.class, at).isEmpty());
        // As with lightning, a natural spawn gives null in loop 2; exactly one zombie must then
        // appear in the old bounding box.
        assertNull(w.spawnMonsterNear(Game.dev()));
        Game.type("wait 10");
        assertEquals(1, w.getEntitiesOfClass(Zombie.class, at).size());
    }

    @Test
    void cropGrowsAgain() {
        BlockPos p = new BlockPos(3, 65, 3);
        Game.type("/setblock 3 65 3 wheat");
        loop(100, () -> {
            BlockState s = w.getBlockState(p);
            // Random ticks are off, so this forced random tick is the only growth: age 0 after the
            // rewind, 1 once the echo has run.
            s.getBlock().randomTick(s, w, p, w.random);
        });
        assertEquals(0, age(p));
        Game.type("wait 10");
        assertEquals(1, age(p));
    }

    @Test
    void zombieWalksItsRouteUntilHit() {
        Game.type("/summon zombie 6 65 0");
        UUID id = w.getEntitiesOfClass(Zombie.class, new AABB(5, 64, -1, 7, 67, 1)).get(0).getUUID();
        // With at 0 the route starts right after the save, and by the kill 100 ticks later the
        // zombie is past z 10.
        loop(0, () -> ((Mob) w.getEntity(id)).getNavigation().moveTo(6, 65, 12, 1));
        assertTrue(w.getEntity(id).getZ() > 10);
        Game.type("wait 5", "/kill", "wait 1");
        // The second /kill starts another loop; hitting the zombie one tick in must end the
        // replayed route, so 95 ticks later it has not gone beyond its start at z 6.
        Game.dev().attack(w.getEntity(id));
        Game.type("wait 95");
        assertTrue(w.getEntity(id).getZ() < 6);
    }
}
