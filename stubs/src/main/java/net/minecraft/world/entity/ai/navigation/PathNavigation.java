// Stand-in for Minecraft's PathNavigation, written for this project's host (not Mojang's code).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/** Walks straight toward the goal over the ground, 0.23 blocks a tick at speed 1. */
public class PathNavigation {
    private final Mob mob;
    private Vec3 goal;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.goal = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) { return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed); }

    public void stop() { goal = null; }

    public boolean isDone() { return goal == null; }

    public Vec3 getTargetPos() { return goal; }

    public void tick() {
        if (goal == null) return;
        Vec3 flat = new Vec3(goal.x - mob.getX(), 0, goal.z - mob.getZ());
        double dist = flat.length();
        if (dist < 0.5) {
            goal = null;
            return;
        }
        double step = Math.min(dist, 0.23 * speed);
        double nx = mob.getX() + flat.x / dist * step, nz = mob.getZ() + flat.z / dist * step;
        int ground = mob.level().getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(nx), (int) Math.floor(nz));
        mob.setYRot((float) (Math.atan2(flat.z, flat.x) * 180.0 / Math.PI) - 90.0F);
        mob.setPos(nx, ground, nz);
    }
}
