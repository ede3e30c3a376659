// Stand-in for Minecraft's MusicManager (this project's host).
package net.minecraft.client.sounds;

public class MusicManager {
    public void stopPlaying() {}
}
