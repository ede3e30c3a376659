/*
 * Tests the chat taboo. A holder who writes the taboo word in chat has the line cut off, is
 * squeezed to 1 health by an unseen hand and is then killed back into the loop, while players
 * without authority may say it freely. While a holder is in that scene, mobs can neither target,
 * knock back nor hurt them, and this ends once the scene is over. Setup runs once for the class:
 * Alex and Emilia join, Dev and Emilia gain authority, and a checkpoint is saved 21 ticks later.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;

class TabooTest {
    @BeforeAll static void on() {
        Game.type("/gamerule rbdChatTaboo true", "/gamerule rbdAutoCheckpoint false", "join Alex", "join Emilia",
                "/rbd grantauthority Dev", "/rbd grantauthority Emilia", "wait 21", "/rbd save");
    }

    /**
     * Counts how often the client has played a sound whose path equals id, so repeated plays show
     * up as a larger count.
     */
    static long heard(String id) {
        return Minecraft.getInstance().getSoundManager().played.stream().filter(s -> s.getLocation().getPath().equals(id)).count();
    }
    /**
     * Counts unseen hands within 9 blocks of p that are targeting p.
     */
    static long hands(ServerPlayer p) {
        return p.serverLevel().getEntitiesOfClass(UnseenHandEntity.class, p.getBoundingBox().inflate(9), h -> h.getTarget() == p).size();
    }

    @Test void holderIsSqueezedThenKilledOthersPass() {
        ServerPlayer dev = Game.dev();
        // Alex has no authority, so his line passes unchanged; Dev's "hello world" passes too; the
        // line with a zero-width space must still count as the taboo word and be cut to "rb-".
        Game.type("as Alex i have rbd", "hello world", "i have r\u200Bbd", "wait 1");
        assertTrue(Game.saw(dev, "<Alex> i have rbd") && Game.saw(dev, "<Dev> hello world"));
        assertTrue(Game.saw(dev, "<Dev> i have rb-") && Game.saw(dev, "A cold hand closes around your heart"));
        assertEquals(1, dev.getHealth());
        assertEquals(1, heard("witch_taboo_scene"));
        assertEquals(1, heard("witch_heartbeat"));
        assertEquals(1, hands(dev));
        int n = dev.chatLog.size();
        long d = heard("re_zero_death_sound");
        // A fullwidth "ｒｂｄ" during the scene adds no chat line at all, but it plays the scene
        // sound a second time.
        Game.type("wait 20", "ｒｂｄ again", "wait 1");
        assertEquals(n, dev.chatLog.size());
        assertEquals(2, heard("witch_taboo_scene"));
        // 360 ticks later the death sound has played again and the loop has restored Dev to the
        // full 20 health.
        Game.type("wait 360");
        assertTrue(heard("re_zero_death_sound") > d);
        assertEquals(20, Game.dev().getHealth());
    }

    @Test void mobsCannotTargetKnockBackOrHurtAPlayerInAScene() {
        ServerPlayer em = Game.host().player("Emilia");
        Game.type("as Emilia rbd");
        Zombie z = EntityType.ZOMBIE.create(em.serverLevel());
        z.moveTo(em.getX() + 1, em.getY(), em.getZ(), 0, 0);
        em.serverLevel().addFreshEntity(z);
        z.setTarget(em);
        // A mob's setTarget on a player in the scene is refused.
        assertNull(z.getTarget());
        Vec3 v = em.getDeltaMovement();
        em.knockback(1, 1, 0);
        assertEquals(v, em.getDeltaMovement());
        assertFalse(em.hurt(em.damageSources().mobAttack(z), 5));
        // After a rejoin the player must not be left invulnerable; once 301 ticks have passed the
        // scene is over and targeting works again.
        Game.type("leave Emilia", "join Emilia");
        em = Game.host().player("Emilia");
        assertFalse(em.isInvulnerable());
        Game.type("wait 301");
        z.setTarget(em);
        assertSame(em, z.getTarget());
        z.discard();
    }
}
