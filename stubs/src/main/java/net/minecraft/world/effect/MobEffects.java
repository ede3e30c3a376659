// Stand-in for Minecraft's MobEffects (this project's host).
package net.minecraft.world.effect;

import java.util.*;
import net.minecraft.core.*;

public final class MobEffects {
    /**
     * Direct holders, not registry references as in Minecraft.
     */
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = of("slowness"), CONFUSION = of("nausea"), WEAKNESS = of("weakness"), DARKNESS = of("darkness");
    private static Holder<MobEffect> of(String name) { return Holder.direct(new MobEffect(name)); }
    public static Holder<MobEffect> byName(String name) {
        return List.of(MOVEMENT_SLOWDOWN, CONFUSION, WEAKNESS, DARKNESS).stream().filter(h -> h.value().toString().equals(name)).findFirst().orElse(null);
    }
}
