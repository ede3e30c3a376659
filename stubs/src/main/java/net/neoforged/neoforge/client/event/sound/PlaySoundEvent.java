// Stand-in for NeoForge's PlaySoundEvent, written for this project's host (not NeoForge's code).
package net.neoforged.neoforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.bus.api.Event;

/** Posted before a sound plays; a listener may replace it, or set null to drop it. */
public class PlaySoundEvent extends Event {
    private SoundInstance sound;

    public PlaySoundEvent(SoundInstance sound) { this.sound = sound; }

    public SoundInstance getSound() { return sound; }
    public void setSound(SoundInstance sound) { this.sound = sound; }
}
