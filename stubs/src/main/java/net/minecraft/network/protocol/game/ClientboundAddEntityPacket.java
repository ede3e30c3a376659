// Stand-in for Minecraft's ClientboundAddEntityPacket, written for this project's host (not Mojang's code).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundAddEntityPacket(int id) implements Packet<ClientGamePacketListener> {
}
