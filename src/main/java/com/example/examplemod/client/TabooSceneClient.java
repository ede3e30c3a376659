package com.example.examplemod.client;

import com.example.examplemod.ReturnByDeath;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.util.Mth;

/**
 * The taboo scene on the client: the heartbeat and the witch's line, and the
 * screen closing in for the scene's length (300 ticks for stage 1, 352 for
 * stage 2, as DeathHandler runs it). Stage 2 ends in black.
 */
public final class TabooSceneClient {

    private static final int[] LENGTH = {0, 300, 352};

    private static int stage;
    private static int age;

    private TabooSceneClient() {}

    public static void start(int stage) {
        if (stage < 1 || stage >= LENGTH.length) return;
        TabooSceneClient.stage = stage;
        age = 0;
        Minecraft mc = Minecraft.getInstance();
        mc.getMusicManager().stopPlaying();
        mc.getSoundManager().play(SimpleSoundInstance.forUI(ReturnByDeath.WITCH_HEARTBEAT.get(), 1.0F, 1.0F));
        mc.getSoundManager().play(SimpleSoundInstance.forUI(ReturnByDeath.WITCH_TABOO_SCENE.get(), 1.0F, 1.0F));
    }

    /** Called each client tick by CoreFxBridge. */
    static void tick() {
        if (stage > 0 && ++age >= LENGTH[stage]) stage = 0;
    }

    /** 0..1: how far the scene has closed in (in over 2 s, out over the last 1.5 s of stage 1). */
    static float intensity() {
        if (stage == 0) return 0F;
        float in = Mth.clamp(age / 40F, 0F, 1F);
        float out = stage == 1 ? Mth.clamp((LENGTH[stage] - age) / 30F, 0F, 1F) : 1F;
        return in * out;
    }

    /** 0..1: the final black of stage 2, over its last 80 ticks. */
    static float blackness() {
        if (stage != 2) return 0F;
        return Mth.clamp((age - (LENGTH[2] - 80)) / 80F, 0F, 1F);
    }
}
