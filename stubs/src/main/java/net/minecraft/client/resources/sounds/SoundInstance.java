// Stand-in for Minecraft's SoundInstance, written for this project's host (not Mojang's code).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    ResourceLocation getLocation();
    SoundSource getSource();
    float getVolume();
    float getPitch();

    static RandomSource createUnseededRandom() { return RandomSource.create(); }

    enum Attenuation { NONE, LINEAR }
}
