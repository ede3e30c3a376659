// Stand-in for Minecraft's ParticleRenderType, written for this project's host (not Mojang's code).
package net.minecraft.client.particle;

/** How a particle is batched when drawn. */
public interface ParticleRenderType {
    ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = () -> "PARTICLE_SHEET_TRANSLUCENT";

    String name();
}
