// Stand-in for NeoForge's EntityJoinLevelEvent (this project's host).
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.neoforged.bus.api.*;

public class EntityJoinLevelEvent extends EntityEvent implements ICancellableEvent {
    private final boolean loadedFromDisk;
    public EntityJoinLevelEvent(Entity entity, Level level, boolean loadedFromDisk) { super(entity); this.loadedFromDisk = loadedFromDisk; }
    public boolean loadedFromDisk() { return loadedFromDisk; }
    // Set on the entity before posting.
    public Level getLevel() { return getEntity().level(); }
}
