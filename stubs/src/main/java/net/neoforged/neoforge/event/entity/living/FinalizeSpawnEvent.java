// Stand-in for NeoForge's FinalizeSpawnEvent (this project's host).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;

public class FinalizeSpawnEvent extends LivingEvent {
    MobSpawnType spawnType;
    boolean spawnCancelled;
    /**
     * Position and level are dropped; NeoForge's event keeps them behind getters.
     */
    public FinalizeSpawnEvent(Mob mob, ServerLevel level, double x, double y, double z, MobSpawnType spawnType) { super(mob); this.spawnType = spawnType; }
    public Mob getEntity() { return (Mob) super.getEntity(); }
    public MobSpawnType getSpawnType() { return spawnType; }
    public void setSpawnCancelled(boolean cancel) { spawnCancelled = cancel; }
    public boolean isSpawnCancelled() { return spawnCancelled; }
}
