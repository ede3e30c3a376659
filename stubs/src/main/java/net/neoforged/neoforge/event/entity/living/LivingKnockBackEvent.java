// Stand-in for NeoForge's LivingKnockBackEvent (this project's host).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.*;
import net.neoforged.bus.api.*;

public class LivingKnockBackEvent extends LivingEvent implements ICancellableEvent {
    final float strength;
    /**
     * Ratios are dropped; NeoForge keeps them, all settable.
     */
    public LivingKnockBackEvent(LivingEntity entity, float strength, double ratioX, double ratioZ) { super(entity); this.strength = strength; }
    public float getStrength() { return strength; }
}
