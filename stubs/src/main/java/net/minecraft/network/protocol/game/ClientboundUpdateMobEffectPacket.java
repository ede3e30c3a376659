// Stand-in for Minecraft's ClientboundUpdateMobEffectPacket (this project's host).
package net.minecraft.network.protocol.game;

import net.minecraft.world.effect.*;

public record ClientboundUpdateMobEffectPacket(int entityId, MobEffectInstance effect, boolean blend) implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {}
