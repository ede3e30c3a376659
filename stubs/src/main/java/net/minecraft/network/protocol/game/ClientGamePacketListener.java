// Stand-in for Minecraft's ClientGamePacketListener (this project's host).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {}
