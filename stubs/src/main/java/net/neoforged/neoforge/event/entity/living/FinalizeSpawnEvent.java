// Stand-in for NeoForge's FinalizeSpawnEvent, written for this project's host (not NeoForge's code).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;

public class FinalizeSpawnEvent extends LivingEvent {
    private final ServerLevel level;
    private final double x, y, z;
    private final MobSpawnType spawnType;
    private boolean spawnCancelled;

    public FinalizeSpawnEvent(Mob mob, ServerLevel level, double x, double y, double z, MobSpawnType spawnType) {
        super(mob);
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.spawnType = spawnType;
    }

    @Override public Mob getEntity() { return (Mob) super.getEntity(); }
    public ServerLevel getLevel() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public MobSpawnType getSpawnType() { return spawnType; }
    public void setSpawnCancelled(boolean cancel) { spawnCancelled = cancel; }
    public boolean isSpawnCancelled() { return spawnCancelled; }
}
