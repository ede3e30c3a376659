// Stand-in for Minecraft's ServerGamePacketListenerImpl (this project's host).
package net.minecraft.server.network;

import net.minecraft.client.*;
import net.minecraft.client.player.*;
import net.minecraft.client.resources.sounds.*;
import net.minecraft.network.protocol.*;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.level.*;

// Only sounds reach the (local) client.
public class ServerGamePacketListenerImpl {
    public ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }
    /**
     * Moves the player at once, unlike Minecraft, which also sends a position packet and waits for
     * the client to confirm it.
     */
    public void teleport(double x, double y, double z, float yRot, float xRot) { player.moveTo(x, y, z, yRot, xRot); }

    public void send(Packet<?> packet) {
        if (packet instanceof ClientboundSoundPacket s && player instanceof LocalPlayer)
            Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(s.sound().value(), s.source(), s.volume(), s.pitch(), player.getRandom(), s.x(), s.y(), s.z()));
    }
}
