// Stand-in for Minecraft's Particle (this project's host).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.*;
import net.minecraft.util.*;

public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double x, y, z, xd, yd, zd;
    protected boolean hasPhysics = true, removed;
    protected int age, lifetime = (int) (4F / (random.nextFloat() * 0.9F + 0.1F));
    protected float gravity, friction = 0.98F, rCol = 1, gCol = 1, bCol = 1, alpha = 1;

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this.level = level;
        this.x = x; this.y = y; this.z = z;
        // Velocity is kept as given; Minecraft's constructor randomizes and rescales it.
        this.xd = xd; this.yd = yd; this.zd = zd;
    }

    // Nothing draws particles here, so they only age.
    public void tick() { if (age++ >= lifetime) remove(); }

    public void setColor(float r, float g, float b) { rCol = r; gCol = g; bCol = b; }
    public void remove() { removed = true; }
    public boolean isAlive() { return !removed; }
    public abstract ParticleRenderType getRenderType();
}
