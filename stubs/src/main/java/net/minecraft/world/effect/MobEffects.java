// Stand-in for Minecraft's MobEffects, written for this project's host (not Mojang's code).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = Holder.direct(new MobEffect("slowness"));
    public static final Holder<MobEffect> CONFUSION = Holder.direct(new MobEffect("nausea"));
    public static final Holder<MobEffect> WEAKNESS = Holder.direct(new MobEffect("weakness"));
    public static final Holder<MobEffect> DARKNESS = Holder.direct(new MobEffect("darkness"));

    private MobEffects() {}

    /** The effect saved under this name, or null. */
    public static Holder<MobEffect> byName(String name) {
        for (Holder<MobEffect> h : java.util.List.of(MOVEMENT_SLOWDOWN, CONFUSION, WEAKNESS, DARKNESS)) {
            if (h.value().toString().equals(name)) return h;
        }
        return null;
    }
}
