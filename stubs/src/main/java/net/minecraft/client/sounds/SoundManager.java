// Stand-in for Minecraft's SoundManager, written for this project's host (not Mojang's code).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Plays sounds: each goes through PlaySoundEvent (which may replace or drop it), then is logged and kept. */
public class SoundManager {
    /** Stand-in: every sound played, in order. */
    public final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        NeoForge.EVENT_BUS.post(event);
        SoundInstance result = event.getSound();
        if (result == null || result.getVolume() <= 0F) return;
        played.add(result);
        System.out.println("[sound] " + result.getLocation());
    }
}
