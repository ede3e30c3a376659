// Stand-in for Minecraft's ParticleRenderType (this project's host).
package net.minecraft.client.particle;

public interface ParticleRenderType {
    ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = () -> "PARTICLE_SHEET_TRANSLUCENT";

    String name();
}
