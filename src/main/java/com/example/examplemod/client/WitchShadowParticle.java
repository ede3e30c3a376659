/*
 * Drives one dark wisp particle on the client, with each instance's look randomised once in the
 * constructor. Each tick the base particle update moves it and ages it, then this code drifts it
 * sideways, fades it and grows it. Alpha falls in a straight line from its starting value to zero
 * over the particle's life, and size grows by up to half. Provider builds a new particle for every
 * spawn and shares the sprite set with it.
 */
package com.example.examplemod.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** A wisp of the witch's shadow: rises slowly, sways, swells a little and fades out. */
public class WitchShadowParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final float startAlpha, startSize;

    protected WitchShadowParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd);
        this.sprites = sprites;
        friction = 0.96F;
        // Negative gravity makes the base tick add 0.04 * 0.005 = 0.0002 to yd each tick, before
        // friction, so the wisp rises with no starting velocity.
        gravity = -0.005F;
        hasPhysics = false;
        // Gives a life of 30 to 59 ticks.
        lifetime = 30 + random.nextInt(30);
        float shade = 0.08F + random.nextFloat() * 0.12F;
        // Shade is 0.08 to 0.2, so blue stays at most 0.28; every colour stays dark with a purple
        // tint.
        setColor(shade * 0.8F, shade * 0.4F, shade * 1.4F);
        alpha = startAlpha = 0.6F + random.nextFloat() * 0.3F;
        // The chained assignment scales the base size by 1.5 to 2.5 and keeps the result as the
        // base for the growth in tick.
        startSize = quadSize *= 1.5F + random.nextFloat();
        setSpriteFromAge(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        // The base tick removes the particle once its age reaches its lifetime, so the fade is
        // skipped for a dead particle.
        if (!isAlive()) return;
        float life = age / (float) lifetime;
        xd += (random.nextFloat() - 0.5F) * 0.002F;
        zd += (random.nextFloat() - 0.5F) * 0.002F;
        // At half life this gives half of startAlpha, and the next line gives 1.25 times
        // startSize.
        alpha = startAlpha * (1F - life);
        quadSize = startSize * (1F + 0.5F * life);
        setSpriteFromAge(sprites);
    }

    @Override
    public ParticleRenderType getRenderType() { return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT; }

    /** From the witch_shadow sprite set. */
    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new WitchShadowParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
