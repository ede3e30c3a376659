// Stand-in for Minecraft's SoundEvent (this project's host).
package net.minecraft.sounds;

import net.minecraft.resources.*;

public record SoundEvent(ResourceLocation getLocation) {
    public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location); }
    public String toString() { return getLocation.toString(); }
}
