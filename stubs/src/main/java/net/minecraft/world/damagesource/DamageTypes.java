// Stand-in for Minecraft's DamageTypes, written for this project's host (not Mojang's code).
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    public static final ResourceKey<DamageType> FALL = key("fall");
    public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("out_of_world");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");

    private DamageTypes() {}

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
    }

    /** Vanilla damage types with their message ids (the host registers them). */
    public static final String[][] VANILLA = {
            {"generic", "generic"}, {"generic_kill", "genericKill"}, {"fall", "fall"},
            {"out_of_world", "outOfWorld"}, {"player_attack", "player"}, {"mob_attack", "mob"},
            {"lightning_bolt", "lightningBolt"}};
}
