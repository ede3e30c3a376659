// Stand-in for Re:AuthCore's VoxelParticles (this project's host).
package com.rezero.authcore.voxel.common;

import net.minecraft.core.particles.*;
import net.minecraft.core.registries.*;
import net.neoforged.neoforge.registries.*;

public interface VoxelParticles {
    DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(Registries.PARTICLE_TYPE, "reauthcore");
    DeferredHolder<ParticleType<?>, SimpleParticleType> MIASMA = PARTICLES.register("miasma", () -> new SimpleParticleType(false));
}
