// Stand-in for Minecraft's CommandSourceStack, written for this project's host (not Mojang's code).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Who runs a command: a player (or the console when the entity is null), with an op level. */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;
    private final ServerLevel level;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, Entity entity, ServerLevel level, int permissionLevel) {
        this.server = server;
        this.entity = entity;
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    public static CommandSourceStack of(ServerPlayer player) {
        return new CommandSourceStack(player.server, player, player.serverLevel(),
                player.server.getProfilePermissions(player.getGameProfile()));
    }

    public MinecraftServer getServer() { return server; }
    public ServerLevel getLevel() { return level; }
    public Entity getEntity() { return entity; }
    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) { send(message.get()); }

    public void sendFailure(Component message) { send(message); }

    private void send(Component message) {
        if (entity instanceof ServerPlayer p) p.sendSystemMessage(message);
        else System.out.println("[console] " + message.getString().replaceAll("§.", ""));
    }
}
