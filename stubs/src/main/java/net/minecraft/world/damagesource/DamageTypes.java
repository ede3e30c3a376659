// Stand-in for Minecraft's DamageTypes (this project's host).
package net.minecraft.world.damagesource;

import net.minecraft.resources.*;

public final class DamageTypes {
    public static final String[][] VANILLA = {{"generic", "generic"}, {"generic_kill", "genericKill"}, {"fall", "fall"}, {"out_of_world", "outOfWorld"},
            {"player_attack", "player"}, {"mob_attack", "mob"}, {"lightning_bolt", "lightningBolt"}};
    public static final ResourceKey<DamageType> GENERIC = key(0), GENERIC_KILL = key(1), FALL = key(2), FELL_OUT_OF_WORLD = key(3), PLAYER_ATTACK = key(4), MOB_ATTACK = key(5), LIGHTNING_BOLT = key(6);
    private static ResourceKey<DamageType> key(int i) { return ResourceKey.create(net.minecraft.core.registries.Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(VANILLA[i][0])); }
}
