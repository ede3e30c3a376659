// Stand-in for Minecraft's SoundInstance (this project's host).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.*;
import net.minecraft.sounds.*;

public interface SoundInstance {
    ResourceLocation getLocation();
    SoundSource getSource();
    float getVolume();
}
