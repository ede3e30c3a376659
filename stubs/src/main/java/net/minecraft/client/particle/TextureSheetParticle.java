// Stand-in for Minecraft's TextureSheetParticle (this project's host).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.*;
import net.minecraft.client.renderer.texture.*;

public abstract class TextureSheetParticle extends Particle {
    protected TextureAtlasSprite sprite;
    protected float quadSize = 0.2F * (random.nextFloat() * 0.5F + 0.5F);

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) { super(level, x, y, z, xd, yd, zd); }

    public void setSpriteFromAge(SpriteSet sprites) { if (!removed) sprite = sprites.get(age, lifetime); }
}
