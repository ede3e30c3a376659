// Stand-in for Minecraft's MusicManager, written for this project's host (not Mojang's code).
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Background music (nothing picks a track in this stand-in; stopPlaying ends the current one). */
public class MusicManager {
    private SoundInstance currentMusic;

    public void stopPlaying() { currentMusic = null; }
}
