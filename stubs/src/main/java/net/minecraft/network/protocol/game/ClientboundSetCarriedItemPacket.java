// Stand-in for Minecraft's ClientboundSetCarriedItemPacket, written for this project's host (not Mojang's code).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundSetCarriedItemPacket(int slot) implements Packet<ClientGamePacketListener> {
}
