/*
 * Advances RewindClient and TabooSceneClient each client tick and turns their values into CoreFx
 * effects. A black-out above 0 becomes a held shroud; while taboo intensity k is above 0,
 * desaturation, contrast, grain, pulsing aberration and vignette scale with k, with a black shroud
 * of at least 0.35·k.
 */
package com.example.examplemod.client;

import com.rezero.authcore.client.fx.CoreFx;

import net.minecraft.util.Mth;

/** Each client tick, hands the black-out and the taboo scene's effects to Re:AuthCore's CoreFx. */
public final class CoreFxBridge {

    private static int ticks;

    public static void tick() {
        ticks++;
        float black = RewindClient.tick(), k;
        TabooSceneClient.tick();
        if (black > 0F) CoreFx.shroudHeld("returnbydeath:black_out", black, 0);
        if ((k = TabooSceneClient.intensity()) <= 0F) return;
        // A heartbeat-like pulse, every 18 ticks.
        float beat = 0.5F + 0.5F * Mth.sin(ticks * (float) (Math.PI / 9));
        CoreFx.sustain("returnbydeath:taboo", (t, fx, passes) -> {
            // Math.max keeps any stronger value another effect already set.
            fx.desaturate = Math.max(fx.desaturate, 0.8F * k);
            fx.contrast = Math.max(fx.contrast, 0.3F * k);
            fx.grain = Math.max(fx.grain, 0.4F * k);
            fx.aberration = Math.max(fx.aberration, 0.15F * k * beat);
            fx.addVignette(0, (0.7F + 0.2F * beat) * k);
        });
        CoreFx.shroudHeld("returnbydeath:taboo_shroud", Math.max(0.35F * k, TabooSceneClient.blackness()), WitchClient.BLACK);
    }
}
