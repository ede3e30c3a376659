/*
 * Client-side tests of what a holder sees around a death: the flashback screen, the fall death
 * screen, the black-out, the unseen hand and the config screen. holder() runs once for the class:
 * it forces flashbacks (100 % chance, one-minute minimum loop, capture every 5 s), makes Dev a
 * holder, turns off automatic checkpoints and saves one. heard counts played sounds by path, and
 * px samples one pixel of the main target with alpha masked off, so 0 means black.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.client.*;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.gui.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class ClientEffectsTest {
    static Minecraft mc = Game.host() == null ? null : Minecraft.getInstance();
    static final String RBD = "re_zero_death_sound";

    @BeforeAll static void holder() {
        ModConfig.FLASHBACK_CHANCE_PERCENT.set(100);
        ModConfig.FLASHBACK_MIN_LOOP_MINUTES.set(1);
        ModConfig.FLASHBACK_CAPTURE_INTERVAL_SECONDS.set(5);
        Game.type("/rbd grantauthority Dev", "/gamerule rbdAutoCheckpoint false", "wait 21", "/rbd save");
    }

    static long heard(String id) { return mc.getSoundManager().played.stream().filter(s -> s.getLocation().getPath().equals(id)).count(); }
    static int px() { return mc.getMainRenderTarget().color.getRGB(427, 120) & 0xFFFFFF; }
    /**
     * Where a hand gripping the player should be: 2.4 blocks out along the view from the eyes and
     * 0.18 lower.
     */
    static Vec3 grip() { return Game.dev().getEyePosition().add(Game.dev().getViewVector(1).scale(2.4)).add(0, -0.18, 0); }
    static boolean drawn(String type) { return mc.levelRenderer.lastFrameVertices.containsKey(type); }

    // The loop age is DeathHandler's wall clock (min 1 minute): a flashback after a long loop needs a real minute.
    @Test void noFlashbackInALoopUnderAMinute() {
        long d = heard(RBD);
        // 200 ticks is 10 s, under the one-minute loop, so the death gives no flashback screen and
        // just the one death sound.
        Game.type("/rbd save", "wait 200", "/kill", "wait 2");
        assertNull(mc.screen);
        assertEquals(d + 1, heard(RBD));
    }

    @Test void testFlashbackCapturesPlaysAndLoops(@TempDir Path dir) throws Exception {
        long d = heard(RBD);
        Game.type("/rbd save", "/tp 30 65 30", "/rbd testflashback", "wait 106");
        assertTrue(Game.saw(Game.dev(), "you have 5 seconds"));
        assertInstanceOf(FlashbackScreen.class, mc.screen);
        assertNotEquals(30, Game.dev().getX());
        Game.type("screenshot " + dir.resolve("fb.png"), "wait 70");
        assertNotEquals(0, ImageIO.read(dir.resolve("fb.png").toFile()).getRGB(427, 120) & 0xFFFFFF);
        assertInstanceOf(FlashbackScreen.class, mc.screen);
        assertEquals(d + 1, heard(RBD));
        // Ten more ticks end the flashback; the death sound, already heard once during it, is not
        // played again.
        Game.type("wait 10");
        assertNull(mc.screen);
        assertEquals(d + 1, heard(RBD));
    }

    @Test void fallDeathScreenThenTheLoopSound() {
        ModConfig.FALL_DEATH_CHANCE_PERCENT.set(100);
        long d = heard(RBD);
        Game.type("/gamerule rbdWhoAreYouEnglish true", "/rbd save", "wait 61", "fall 30", "wait 2");
        assertInstanceOf(FallDeathScreen.class, mc.screen);
        // The fall screen is black, plays the English voice, and holds the death sound back until
        // it closes.
        assertEquals(0, px());
        assertEquals(1, heard("witch_fall_voice_en"));
        assertEquals(d, heard(RBD));
        // The screen times its voice line in real milliseconds.
        for (long end = System.currentTimeMillis() + 10_000; mc.screen != null && System.currentTimeMillis() < end; ) Game.host().tick();
        assertNull(mc.screen);
        assertEquals(d + 1, heard(RBD));
    }

    @Test void blackScreenFromDeathUntilTheRewind() {
        ModConfig.RBD_BLACK_SCREEN.set(true);
        Game.type("/rbd save", "/kill", "wait 1");
        assertEquals(0, px());
        Game.type("wait 12");
        // By 12 ticks on, the black-out has ended, its 10-tick fade included.
        assertNotEquals(0, px());
        ModConfig.RBD_BLACK_SCREEN.set(false);
    }

    @Test void unseenHandFollowsClosesWithdrawsAndIsDrawnForItsTarget() {
        UnseenHandEntity other = UnseenHandEntity.summon(Game.host().join("Alex"), 100, 40, true);
        Game.type("wait 1");
        // A hand summoned for Alex is not drawn on Dev's client.
        assertFalse(drawn("entity_cutout_no_cull"));
        UnseenHandEntity h = UnseenHandEntity.summon(Game.dev(), 100, 40, true);
        Game.type("wait 40");
        assertTrue(drawn("entity_cutout_no_cull") && drawn("returnbydeath:occluded_outline"));
        assertEquals(1, h.grip(0));
        // After a 90-degree turn the hand is back at the grip point within one tick.
        Game.dev().setYRot(Game.dev().getYRot() + 90);
        Game.type("wait 1");
        assertTrue(h.position().distanceTo(grip()) < 0.01);
        h.withdraw();
        Game.type("wait 26");
        assertTrue(h.isRemoved());
        other.discard();
        Vec3 from = Game.dev().position().add(3, 0, 0);
        UnseenHandEntity root = UnseenHandEntity.summonRoot(Game.dev(), from, from.add(0, 3, 0), 200, 20, 0.6F);
        Game.type("wait 2");
        double early = root.armLength(0);
        Game.type("wait 20");
        // A root 3 blocks long is still under 1 after 2 ticks and past 2.9 after 22.
        assertTrue(early < 1 && root.armLength(0) > 2.9);
        root.discard();
    }

    @Test void configScreenListsTheValues() {
        var c = Game.host().container;
        mc.setScreen(c.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(c, null));
        assertTrue(((ConfigurationScreen) mc.screen).getLines().contains("common: sound.rbdSoundVolume = 5"));
        mc.setScreen(null);
    }
}
