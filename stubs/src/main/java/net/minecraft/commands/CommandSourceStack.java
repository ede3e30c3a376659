// Stand-in for Minecraft's CommandSourceStack (this project's host).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.*;
import java.util.function.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;

public record CommandSourceStack(MinecraftServer getServer, Entity entity, ServerLevel getLevel, int permissionLevel) {
    public static CommandSourceStack of(ServerPlayer p) { return new CommandSourceStack(p.server, p, p.serverLevel(), p.server.getProfilePermissions(p.getGameProfile())); }
    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }
    /**
     * The broadcast flag is ignored and the message goes only to the running player, while
     * Minecraft can also inform other ops.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) { sendFailure(message.get()); }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (getPlayer() == null) throw new CommandSyntaxException("A player is required to run this command here");
        return getPlayer();
    }

    public void sendFailure(Component message) { getPlayer().sendSystemMessage(message); }
}
