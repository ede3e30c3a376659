// Stand-in for Minecraft's SoundEvents (this project's host).
package net.minecraft.sounds;

public interface SoundEvents {
    SoundEvent WARDEN_HEARTBEAT = new SoundEvent(net.minecraft.resources.ResourceLocation.withDefaultNamespace("entity.warden.heartbeat"));
}
