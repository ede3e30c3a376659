// Stand-in for NeoForge's PlaySoundEvent (this project's host).
package net.neoforged.neoforge.client.event.sound;

import net.minecraft.client.resources.sounds.*;
import net.neoforged.bus.api.*;

public class PlaySoundEvent extends Event {
    private final SoundInstance sound;

    public PlaySoundEvent(SoundInstance sound) { this.sound = sound; }

    public SoundInstance getSound() { return sound; }
}
