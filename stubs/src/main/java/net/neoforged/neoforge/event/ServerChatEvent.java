// Stand-in for NeoForge's ServerChatEvent, written for this project's host (not NeoForge's code).
package net.neoforged.neoforge.event;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class ServerChatEvent extends Event implements ICancellableEvent {
    private final ServerPlayer player;
    private final String rawText;
    private Component message;

    public ServerChatEvent(ServerPlayer player, String rawText, Component message) {
        this.player = player;
        this.rawText = rawText;
        this.message = message;
    }

    /** Typed Player (not ServerPlayer) so the mod's Java 21 pattern {@code getPlayer() instanceof ServerPlayer sp} compiles on Java 17. */
    public net.minecraft.world.entity.player.Player getPlayer() { return player; }
    public String getUsername() { return player.getGameProfile().getName(); }
    public String getRawText() { return rawText; }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }
}
