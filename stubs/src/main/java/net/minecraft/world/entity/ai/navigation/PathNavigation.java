// Stand-in for Minecraft's PathNavigation (this project's host).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.phys.*;

// No path finding: straight on over the ground.
public class PathNavigation {
    private final Mob mob;
    private Vec3 goal;
    private double speed;
    public PathNavigation(Mob mob) { this.mob = mob; }
    public boolean moveTo(double x, double y, double z, double speed) { goal = new Vec3(x, y, z); this.speed = speed; return true; }
    public boolean moveTo(Entity entity, double speed) { return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed); }
    public void tick() {
        if (goal == null) return;
        double dx = goal.x - mob.getX(), dz = goal.z - mob.getZ(), dist = Math.sqrt(dx * dx + dz * dz), step = Math.min(dist, 0.23 * speed) / dist;
        if (dist < 0.5) { goal = null; return; }
        double nx = mob.getX() + dx * step, nz = mob.getZ() + dz * step;
        mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        // The mob is put straight onto the motion-blocking surface each tick, with no collision or
        // move control as in Minecraft.
        mob.setPos(nx, mob.level().getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(nx), (int) Math.floor(nz)), nz);
    }
}
