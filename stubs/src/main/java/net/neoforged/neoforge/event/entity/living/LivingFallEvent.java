// Stand-in for NeoForge's LivingFallEvent (this project's host).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.*;
import net.neoforged.bus.api.*;

public class LivingFallEvent extends LivingEvent implements ICancellableEvent {
    /**
     * Final here, while NeoForge lets listeners change both values.
     */
    final float distance, damageMultiplier;
    public LivingFallEvent(LivingEntity entity, float distance, float damageMultiplier) { super(entity); this.distance = distance; this.damageMultiplier = damageMultiplier; }
    public float getDistance() { return distance; }
    public float getDamageMultiplier() { return damageMultiplier; }
}
