// Stand-in for Minecraft's DamageSource (this project's host).
package net.minecraft.world.damagesource;

import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.*;

public record DamageSource(Holder<DamageType> typeHolder, Entity getEntity) {
    public DamageSource(Holder<DamageType> type) { this(type, null); }
    public boolean is(ResourceKey<DamageType> key) { return typeHolder.is(key); }
    public String getMsgId() { return typeHolder.value().msgId(); }
    public boolean bypassesInvulnerability() { return is(DamageTypes.GENERIC_KILL) || is(DamageTypes.FELL_OUT_OF_WORLD); }
}
