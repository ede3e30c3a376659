// Stand-in for Minecraft's SoundEvents, written for this project's host (not Mojang's code).
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent WARDEN_HEARTBEAT = register("entity.warden.heartbeat");

    private SoundEvents() {}

    private static SoundEvent register(String name) {
        SoundEvent e = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name));
        BuiltInRegistries.SOUND_EVENT.register(e.getLocation(), e);
        return e;
    }
}
