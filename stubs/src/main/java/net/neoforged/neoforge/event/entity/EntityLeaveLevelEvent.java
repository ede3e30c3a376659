// Stand-in for NeoForge's EntityLeaveLevelEvent (this project's host).
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public class EntityLeaveLevelEvent extends EntityEvent {
    public EntityLeaveLevelEvent(Entity entity, Level level) { super(entity); }
}
