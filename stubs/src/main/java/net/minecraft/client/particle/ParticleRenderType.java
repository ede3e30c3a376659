// Stand-in for Minecraft's ParticleRenderType, written for this project's host (not Mojang's code).
package net.minecraft.client.particle;

/** How a particle is batched when drawn. */
public interface ParticleRenderType {
    ParticleRenderType PARTICLE_SHEET_OPAQUE = () -> "PARTICLE_SHEET_OPAQUE";
    ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = () -> "PARTICLE_SHEET_TRANSLUCENT";
    ParticleRenderType NO_RENDER = () -> "NO_RENDER";

    String name();
}
