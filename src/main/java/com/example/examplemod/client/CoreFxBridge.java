package com.example.examplemod.client;

import com.rezero.authcore.client.fx.CoreFx;

import net.minecraft.util.Mth;

/** Each client tick, hands the black-out and the taboo scene's effects to Re:AuthCore's CoreFx. */
public final class CoreFxBridge {

    private static final int BLACK = 0x000000;

    private static int ticks;

    private CoreFxBridge() {}

    public static void tick() {
        ticks++;
        float black = RewindClient.tick();
        TabooSceneClient.tick();

        if (black > 0F) {
            CoreFx.shroudHeld("returnbydeath:black_out", black, BLACK);
        }

        float k = TabooSceneClient.intensity();
        if (k > 0F) {
            // A slow pulse, like the heartbeat (one beat every 18 ticks).
            float beat = 0.5F + 0.5F * Mth.sin(ticks * (float) (Math.PI * 2.0 / 18.0));
            CoreFx.sustain("returnbydeath:taboo", (t, fx, passes) -> {
                fx.desaturate = Math.max(fx.desaturate, 0.8F * k);
                fx.contrast = Math.max(fx.contrast, 0.3F * k);
                fx.grain = Math.max(fx.grain, 0.4F * k);
                fx.aberration = Math.max(fx.aberration, 0.15F * k * beat);
                fx.addVignette(BLACK, (0.7F + 0.2F * beat) * k);
            });
            CoreFx.shroudHeld("returnbydeath:taboo_shroud",
                    Math.max(0.35F * k, TabooSceneClient.blackness()), WitchClient.BLACK);
        }
    }
}
