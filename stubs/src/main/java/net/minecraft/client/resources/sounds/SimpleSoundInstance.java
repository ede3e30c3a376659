// Stand-in for Minecraft's SimpleSoundInstance (this project's host).
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.*;
import net.minecraft.util.*;

public class SimpleSoundInstance extends AbstractSoundInstance {
    /**
     * Pitch and position are dropped here; Minecraft keeps both.
     */
    public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, RandomSource random, double x, double y, double z) {
        super(sound, source, random);
        this.volume = volume;
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) { return forUI(sound, pitch, 0.25F); }
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) { return new SimpleSoundInstance(sound, SoundSource.MASTER, volume, pitch, null, 0, 0, 0); }
}
