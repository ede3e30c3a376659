// Stand-in for Minecraft's ServerGamePacketListenerImpl (a player's connection), written for this project's host (not Mojang's code).
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;

/** Packets to the player's client: sounds reach the local client's sound manager; the rest is kept. */
public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    private final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void send(Packet<?> packet) {
        sent.add(packet);
        if (packet instanceof ClientboundSoundPacket s && player instanceof LocalPlayer) {
            Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(s.sound().value(), s.source(),
                    s.volume(), s.pitch(), player.getRandom(), s.x(), s.y(), s.z()));
        }
    }

    public void teleport(double x, double y, double z, float yRot, float xRot) {
        player.moveTo(x, y, z, yRot, xRot);
    }

    public List<Packet<?>> sentPackets() { return sent; }
}
