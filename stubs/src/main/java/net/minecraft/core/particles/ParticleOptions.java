// Stand-in for Minecraft's ParticleOptions (this project's host).
package net.minecraft.core.particles;

public interface ParticleOptions { ParticleType<?> getType(); }
