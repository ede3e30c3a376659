// Stand-in for Minecraft's DamageSources (this project's host).
package net.minecraft.world.damagesource;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;

public class DamageSources {
    private final Registry<DamageType> types;
    public DamageSources(RegistryAccess access) { types = access.registryOrThrow(Registries.DAMAGE_TYPE); }
    public DamageSource source(ResourceKey<DamageType> key, Entity cause) { return new DamageSource(types.getHolderOrThrow(key), cause); }
    public DamageSource generic() { return source(DamageTypes.GENERIC, null); }
    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL, null); }
    public DamageSource fall() { return source(DamageTypes.FALL, null); }
    public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT, null); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
}
