// Stand-in for NeoForge's LivingDeathEvent (this project's host).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.neoforged.bus.api.*;

public class LivingDeathEvent extends LivingEvent implements ICancellableEvent {
    DamageSource source;
    public LivingDeathEvent(LivingEntity entity, DamageSource source) { super(entity); this.source = source; }
    public DamageSource getSource() { return source; }
}
