/*
 * Tests the Witch of Envy event: a natural omen followed by her appearance ahead of the player,
 * each reason that holds her back, accepting or refusing on the choice screen, striking her away
 * with one particular sword, and op-only commands that show her only to her viewer. Before each
 * test she is cleared, night is set, Dev loses authority, 200 ticks pass, any cinema stops, the
 * screen closes, the not-before entry is removed, Dev faces yaw 0 and the chance is set to 0. This
 * keeps each test from inheriting a refusal or a running event from an earlier one.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.client.WitchChoiceScreen;
import com.example.examplemod.witch.WitchEvent;
import com.example.examplemod.witch.WitchOfEnvyEntity;
import com.rezero.authcore.AuthData;
import com.rezero.authcore.CoreConfig;
import com.rezero.authcore.cinema.Cinema;
import com.rezero.authcore.client.fx.CoreFx;
import com.rezero.authcore.divine.DivineData;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WitchTest {
    /**
     * Persistent-data key holding the earliest time she may come again; tests remove it so one
     * test's refusal does not block the next.
     */
    static final String NOT_BEFORE = "RBD_WitchNotBefore";

    static Minecraft mc() { return Minecraft.getInstance(); }
    static String status() { return WitchEvent.status(Game.dev()); }
    /**
     * Vertices drawn in the last client frame for a render type, 0 when none; this is how the
     * tests tell whether she was rendered.
     */
    static int drawn(String type) { return mc().levelRenderer.lastFrameVertices.getOrDefault(type, 0); }

    /**
     * Finds the witch whose viewerId matches, or returns null; an id of -1 picks one made by /rbd
     * witch spawn.
     */
    static WitchOfEnvyEntity witch(int viewer) {
        for (var e : Game.dev().serverLevel().getAllEntities())
            if (e instanceof WitchOfEnvyEntity w && w.viewerId() == viewer) return w;
        return null;
    }

    @BeforeEach
    void reset() {
        Game.type("/rbd witch clear", "/time set night", "/gamerule rbdAutoCheckpoint false", "/rbd removeauthority Dev", "wait 200");
        Cinema.stop(Game.dev());
        mc().setScreen(null);
        Game.dev().getPersistentData().remove(NOT_BEFORE);
        Game.dev().setYRot(0);
        // A chance of 0 keeps the natural event from starting on its own during other tests.
        ModConfig.WITCH_CHANCE.set(0.0);
    }

    @Test
    void naturalEventOmenThenSheAppearsAheadAndTheSceneStartsOnALook() {
        // With a chance of 1, the first check after a 5-second interval starts the omen, which
        // lasts 5 seconds; 150 ticks is 7.5 seconds, enough for the first check.
        ModConfig.WITCH_CHANCE.set(1.0);
        ModConfig.WITCH_CHECK_SECONDS.set(5);
        ModConfig.WITCH_OMEN_SECONDS.set(5);
        Game.dev().getPersistentData().remove("RBD_WitchClock");
        Game.type("wait 150");
        assertTrue(status().contains("OMEN"), status());
        assertTrue(CoreFx.lastApplied().contains("returnbydeath:witch_omen"));
        // 95 more ticks pass the omen's end; a dot product above 0.9 between the direction to her
        // and Dev's look means she stands within about 26 degrees of straight ahead.
        Game.type("wait 95");
        var w = witch(Game.dev().getId());
        assertTrue(w.position().subtract(Game.dev().position()).normalize().dot(Game.dev().getViewVector(1)) > 0.9);
        assertTrue(status().contains("SCENE") && Cinema.isPlaying(Game.dev()), status());
        assertTrue(drawn("entity_translucent") > 0);
        assertTrue(mc().particleEngine.created.containsKey("returnbydeath:witch_shadow"));
    }

    /**
     * Switches one cause on, checks that status names it, then undoes it and expects notNow to
     * give null again; each cause therefore has to be the only blocker while it is set.
     */
    static void reason(String why, Runnable on, Runnable off) {
        on.run();
        assertTrue(status().contains(why), status());
        off.run();
        assertNull(WitchEvent.notNow(Game.dev(), true));
    }

    @Test
    void everyNotNowReasonHoldsHerBack() {
        var d = Game.dev();
        var t = d.getPersistentData();
        assertNull(WitchEvent.notNow(d, true));
        reason("satellasLove", () -> ModConfig.SATELLAS_LOVE.set(true), () -> ModConfig.SATELLAS_LOVE.set(false));
        reason("already carries", () -> Game.type("/rbd grantauthority Dev"), () -> Game.type("/rbd removeauthority Dev"));
        // The Sin and Blessed causes are undone by changing config rather than clearing the flags,
        // so the flags and config values are put back once all causes have been checked.
        reason("a Sin", () -> AuthData.setSin(d, true), () -> CoreConfig.MULTIPLE_AUTHORITY.set(true));
        reason("Blessed", () -> DivineData.setBlessed(d, true), () -> CoreConfig.DIVINE_BLESSED_REFUSES_WITCH.set(false));
        reason("creative", () -> d.setGameMode(GameType.CREATIVE), () -> d.setGameMode(GameType.SURVIVAL));
        reason("daytime", () -> Game.type("/time set day"), () -> Game.type("/time set night"));
        // A not-before time of Long.MAX_VALUE can never be reached.
        reason("never comes back", () -> t.putLong(NOT_BEFORE, Long.MAX_VALUE), () -> t.remove(NOT_BEFORE));
        // The Nether has no sky, which is itself a reason; teleporting back to the overworld
        // removes it.
        reason("no sky", () -> d.teleportTo(d.server.getLevel(Level.NETHER), 0, 70, 0, 0, 0),
                () -> d.teleportTo(d.server.overworld(), 0, 64, 0, 0, 0));
        AuthData.setSin(d, false);
        DivineData.setBlessed(d, false);
        CoreConfig.MULTIPLE_AUTHORITY.set(false);
        CoreConfig.DIVINE_BLESSED_REFUSES_WITCH.set(true);
    }

    @Test
    void newUserClicksYesAfterTheFadeInAndHoldsReturnByDeath(@TempDir Path dir) throws Exception {
        // t0 is taken before the scene, so a checkpoint age below the time elapsed since t0 shows
        // a checkpoint was taken after the yes.
        long t0 = System.currentTimeMillis();
        // This first click at 153 142 lands before the fade-in ends, so the screen must stay open;
        // the same spot clicked 20 ticks later answers yes.
        Game.type("/time set night", "/rbd witch scene", "wait 251", "click 153 142", "wait 1");
        assertInstanceOf(WitchChoiceScreen.class, mc().screen);
        Game.type("wait 20", "screenshot " + dir.resolve("ask.png"), "click 153 142", "wait 150", "/rbd status");
        assertTrue(Files.size(dir.resolve("ask.png")) > 0);
        assertTrue(Game.saw(Game.dev(), "Return by Death is now yours"));
        assertTrue(Game.saw(Game.dev(), "authority: yes"));
        assertTrue(DeathHandler.checkpointAgeMillis(Game.dev()) < System.currentTimeMillis() - t0);
    }

    @Test
    void noAfterTheLookTimeoutOrSilenceFaintsAndKeepsHerAway() {
        var d = Game.dev();
        float hp = d.getHealth();
        Game.type("/rbd witch event", "wait 203");
        // Turning Dev away after she appears must leave the event in the SEEN state.
        d.setYRot(180);
        Game.type("wait 200");
        assertTrue(status().contains("SEEN"), status());
        // The click at 273 142 answers no; the refusal must cost health, apply nausea, slowness
        // and weakness, remove her and set the refused reason.
        Game.type("wait 295", "wait 20", "click 273 142", "wait 81", "/rbd witch status");
        assertTrue(d.getHealth() < hp && d.hasEffect(MobEffects.CONFUSION) && d.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)
                && d.hasEffect(MobEffects.WEAKNESS));
        assertTrue(Game.saw(d, "Dev: she will not come: she was refused"));
        assertNull(witch(d.getId()));
        // With the not-before entry removed and only 5 seconds allowed to choose, the screen
        // opens, and 140 ticks (7 seconds) later it closes by itself; staying silent counts as a
        // refusal.
        d.getPersistentData().remove(NOT_BEFORE);
        ModConfig.WITCH_CHOICE_SECONDS.set(5);
        Game.type("/rbd witch scene", "wait 300");
        assertInstanceOf(WitchChoiceScreen.class, mc().screen);
        Game.type("wait 140");
        assertNull(mc().screen);
        assertTrue(status().contains("she was refused"));
        // Puts the choice time back to 60 seconds for later tests.
        ModConfig.WITCH_CHOICE_SECONDS.set(60);
    }

    @Test
    void onlyReidsSwordStrikesHerAwayAndHerGlowGoesWithHer() {
        var d = Game.dev();
        Game.type("/rbd witch scene", "wait 5");
        var w = witch(d.getId());
        // A plain attack does nothing: she stays in the scene and her outline is still drawn.
        d.attack(w);
        Game.type("wait 1");
        assertTrue(status().contains("SCENE") && drawn("returnbydeath:occluded_outline") > 0);
        Game.type("/give Dev reauthdivine:dragon_sword_reid", "wait 1");
        // Holding reauthdivine:dragon_sword_reid, a hit stops her outline at once while her body
        // still renders; 255 ticks later she is removed and refused.
        d.attack(w);
        Game.type("wait 1");
        assertTrue(drawn("entity_translucent") > 0 && drawn("returnbydeath:occluded_outline") == 0);
        Game.type("wait 255");
        assertTrue(w.isRemoved() && status().contains("she was refused"));
    }

    @Test
    void witchCommandsNeedOpAndShowHerOnlyToHerViewer() {
        var d = Game.dev();
        // Bob is not an op, so his spawn command must create no witch; Dev's event for Bob must
        // report OMEN.
        Game.type("join Bob", "as Bob /rbd witch spawn", "/rbd witch event Bob", "/rbd witch status Bob");
        assertNull(witch(-1));
        assertTrue(Game.saw(d, "Bob: in the event: OMEN"));
        Game.type("/rbd witch scene Bob", "wait 1");
        // A scene for Bob must draw nothing on Dev's client, since she is shown only to her
        // viewer.
        assertEquals(0, drawn("entity_translucent"));
        Game.type("/rbd witch spawn", "wait 1");
        var w = witch(-1);
        // The spawn command places her 5 blocks from Dev, within 0.1.
        assertEquals(5, w.position().distanceTo(d.position()), 0.1);
        assertTrue(drawn("entity_translucent") > 0 && drawn("entity_cutout_no_cull") > 0);
        Game.type("/rbd witch clear", "leave Bob");
        // Clearing reports two witches removed.
        assertTrue(Game.saw(d, "2 gone."));
    }
}
