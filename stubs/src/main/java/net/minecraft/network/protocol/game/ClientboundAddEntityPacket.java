// Stand-in for Minecraft's ClientboundAddEntityPacket (this project's host).
package net.minecraft.network.protocol.game;

public record ClientboundAddEntityPacket(int id) implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {}
