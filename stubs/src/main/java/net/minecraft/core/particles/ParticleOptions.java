// Stand-in for Minecraft's ParticleOptions, written for this project's host (not Mojang's code).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
