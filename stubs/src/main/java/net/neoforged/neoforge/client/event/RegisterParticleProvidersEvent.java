// Stand-in for NeoForge's RegisterParticleProvidersEvent (this project's host).
package net.neoforged.neoforge.client.event;

import net.minecraft.client.*;
import net.minecraft.client.particle.*;
import net.minecraft.core.particles.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.event.*;

public class RegisterParticleProvidersEvent extends Event implements IModBusEvent {
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, ParticleEngine.SpriteParticleRegistration<T> registration) {
        Minecraft.getInstance().particleEngine.register(type, registration);
    }
}
