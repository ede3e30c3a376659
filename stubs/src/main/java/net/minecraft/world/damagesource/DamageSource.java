// Stand-in for Minecraft's DamageSource, written for this project's host (not Mojang's code).
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type) { this(type, null); }

    public DamageSource(Holder<DamageType> type, Entity causingEntity) {
        this.type = type;
        this.causingEntity = causingEntity;
    }

    public boolean is(ResourceKey<DamageType> key) { return type.is(key); }
    public Entity getEntity() { return causingEntity; }
    public Entity getDirectEntity() { return causingEntity; }
    public Holder<DamageType> typeHolder() { return type; }
    public DamageType type() { return type.value(); }
    public String getMsgId() { return type.value().msgId(); }

    /** genericKill and the void pass through invulnerability, as in the game. */
    public boolean bypassesInvulnerability() {
        return is(DamageTypes.GENERIC_KILL) || is(DamageTypes.FELL_OUT_OF_WORLD);
    }
}
