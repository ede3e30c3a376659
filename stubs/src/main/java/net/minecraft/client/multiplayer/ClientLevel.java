// Stand-in for Minecraft's ClientLevel, written for this project's host (not Mojang's code).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

/**
 * The client's view of the world. Integrated stand-in: it wraps the local player's ServerLevel and reads its
 * entities and time directly (it does not extend Level here).
 */
public class ClientLevel {
    public final boolean isClientSide = true;
    public final RandomSource random = RandomSource.create();
    private final ServerLevel level;
    private final Minecraft minecraft;

    public ClientLevel(ServerLevel level, Minecraft minecraft) {
        this.level = level;
        this.minecraft = minecraft;
    }

    /** Stand-in: the server level this client level shows. */
    public ServerLevel serverLevel() { return level; }

    public Iterable<Entity> entitiesForRendering() {
        List<Entity> list = new ArrayList<>();
        level.getAllEntities().forEach(list::add);
        return list;
    }

    public Entity getEntity(int id) { return level.getEntity(id); }

    public long getDayTime() { return level.getDayTime(); }

    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        minecraft.particleEngine.createParticle(options, x, y, z, xd, yd, zd);
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
                               float pitch, boolean distanceDelay) {
        minecraft.getSoundManager().play(new SimpleSoundInstance(sound, source, volume, pitch, random, x, y, z));
    }
}
