// Stand-in for NeoForge's ServerChatEvent (this project's host).
package net.neoforged.neoforge.event;

import net.minecraft.network.chat.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.player.*;
import net.neoforged.bus.api.*;

public class ServerChatEvent extends Event implements ICancellableEvent {
    ServerPlayer player;
    String rawText;
    Component message;

    public ServerChatEvent(ServerPlayer player, String rawText, Component message) { this.player = player; this.rawText = rawText; this.message = message; }

    // Player, so the mod's `getPlayer() instanceof ServerPlayer sp` compiles on Java 17.
    public Player getPlayer() { return player; }
    public String getRawText() { return rawText; }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }
}
