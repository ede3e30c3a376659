// Stand-in for Minecraft's Particle, written for this project's host (not Mojang's code).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/** A short-lived point that moves by its velocity, slowed by friction and pulled by gravity, until its lifetime ends. */
public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double xo, yo, zo, x, y, z, xd, yd, zd;
    protected boolean hasPhysics = true;
    protected boolean removed;
    protected int age, lifetime;
    protected float gravity;
    protected float friction = 0.98F;
    protected float rCol = 1, gCol = 1, bCol = 1, alpha = 1;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
        this.xo = x; this.yo = y; this.zo = z;
        this.lifetime = (int) (4.0F / (random.nextFloat() * 0.9F + 0.1F));
    }

    public Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        this.xd = xd; this.yd = yd; this.zd = zd;
    }

    public void tick() {
        xo = x; yo = y; zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= friction; yd *= friction; zd *= friction;
    }

    public void move(double dx, double dy, double dz) { setPos(x + dx, y + dy, z + dz); }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public void setColor(float r, float g, float b) { rCol = r; gCol = g; bCol = b; }

    public void remove() { removed = true; }

    public boolean isAlive() { return !removed; }

    public abstract ParticleRenderType getRenderType();
}
