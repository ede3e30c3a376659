// Stand-in for Re:AuthCore's VoxelParticles, written for this project's host (not Re:AuthCore's code).
package com.rezero.authcore.voxel.common;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class VoxelParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(Registries.PARTICLE_TYPE, "reauthcore");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MIASMA =
            PARTICLES.register("miasma", () -> new SimpleParticleType(false));

    private VoxelParticles() {}
}
