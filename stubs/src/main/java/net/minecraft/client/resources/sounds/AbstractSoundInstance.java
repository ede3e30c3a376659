// Stand-in for Minecraft's AbstractSoundInstance (this project's host).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.*;
import net.minecraft.sounds.*;
import net.minecraft.util.*;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final ResourceLocation location;
    protected final SoundSource source;
    protected float volume = 1;

    /**
     * Random is ignored; Minecraft keeps it to pick a sound variant.
     */
    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        location = sound.getLocation();
        this.source = source;
    }

    @Override public ResourceLocation getLocation() { return location; }
    @Override public SoundSource getSource() { return source; }
    @Override public float getVolume() { return volume; }
}
