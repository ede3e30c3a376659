// Stand-in for Minecraft's ClientLevel (this project's host).
package net.minecraft.client.multiplayer;

import net.minecraft.client.*;
import net.minecraft.client.resources.sounds.*;
import net.minecraft.core.particles.*;
import net.minecraft.server.level.*;
import net.minecraft.sounds.*;
import net.minecraft.util.*;
import net.minecraft.world.entity.*;

// Not a Level: it wraps the ServerLevel.
public class ClientLevel {
    public final RandomSource random = RandomSource.create();
    private final ServerLevel level;

    public ClientLevel(ServerLevel level) { this.level = level; }

    public ServerLevel serverLevel() { return level; }
    public long getDayTime() { return level.getDayTime(); }
    public Iterable<Entity> entitiesForRendering() { return level.getAllEntities(); }

    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, xd, yd, zd);
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        // The distance delay flag is ignored and the sound plays at once; Minecraft can delay it
        // by distance.
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound, source, volume, pitch, random, x, y, z));
    }
}
