// Stand-in for Minecraft's SoundManager (this project's host).
package net.minecraft.client.sounds;

import java.util.*;
import net.minecraft.client.resources.sounds.*;
import net.neoforged.neoforge.client.event.sound.*;
import net.neoforged.neoforge.common.*;

public class SoundManager {
    public final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        // Event's replacement sound is ignored, unlike NeoForge.
        NeoForge.EVENT_BUS.post(new PlaySoundEvent(sound));
        if (sound.getVolume() <= 0) return;
        played.add(sound);
        System.out.println("[sound] " + sound.getLocation());
    }
}
