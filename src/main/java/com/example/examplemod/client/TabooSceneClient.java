package com.example.examplemod.client;

import com.example.examplemod.ReturnByDeath;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.util.Mth;

/** The taboo scene on the client: its sounds, and the screen closing in while it lasts. */
public final class TabooSceneClient {

    private static final int[] LENGTH = {0, 300, 352};

    private static int stage, age;

    public static void start(int stage) {
        if (stage < 1 || stage >= LENGTH.length) return;
        TabooSceneClient.stage = stage;
        age = 0;
        Minecraft mc = Minecraft.getInstance();
        mc.getMusicManager().stopPlaying();
        mc.getSoundManager().play(SimpleSoundInstance.forUI(ReturnByDeath.WITCH_HEARTBEAT.get(), 1.0F, 1.0F));
        mc.getSoundManager().play(SimpleSoundInstance.forUI(ReturnByDeath.WITCH_TABOO_SCENE.get(), 1.0F, 1.0F));
    }

    static void tick() {
        if (stage > 0 && ++age >= LENGTH[stage]) stage = 0;
    }

    /** 0..1: how far it has closed in (over 2 s; stage 1 opens over its last 1.5 s). */
    static float intensity() {
        return stage == 0 ? 0F : Mth.clamp(age / 40F, 0F, 1F) * (stage == 1 ? Mth.clamp((LENGTH[1] - age) / 30F, 0F, 1F) : 1F);
    }

    /** 0..1: stage 2 ends in black, over its last 80 ticks. */
    static float blackness() {
        return stage == 2 ? Mth.clamp((age - LENGTH[2] + 80) / 80F, 0F, 1F) : 0F;
    }
}
