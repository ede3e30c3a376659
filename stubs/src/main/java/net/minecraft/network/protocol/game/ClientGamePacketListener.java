// Stand-in for Minecraft's ClientGamePacketListener, written for this project's host (not Mojang's code).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
