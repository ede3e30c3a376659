// Stand-in for Minecraft's ClientboundSetCarriedItemPacket (this project's host).
package net.minecraft.network.protocol.game;

public record ClientboundSetCarriedItemPacket(int slot) implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {}
