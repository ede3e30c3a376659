// Stand-in for NeoForge's LivingChangeTargetEvent (this project's host).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.*;
import net.neoforged.bus.api.*;

public class LivingChangeTargetEvent extends LivingEvent implements ICancellableEvent {
    LivingEntity newTarget;
    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity newTarget) { super(entity); this.newTarget = newTarget; }
    public LivingEntity getNewAboutToBeSetTarget() { return newTarget; }
}
