// Stand-in for Minecraft's EntityArgument (this project's host).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import net.minecraft.commands.*;
import net.minecraft.server.level.*;

public class EntityArgument implements com.mojang.brigadier.arguments.ArgumentType<String> {
    public static EntityArgument player() { return new EntityArgument(); }

    public String parse(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        return reader.getString().substring(start, reader.getCursor());
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException { return getPlayer(context.getSource(), context.getArgument(name, String.class)); }

    public static ServerPlayer getPlayer(CommandSourceStack source, String selector) throws CommandSyntaxException {
        // Here @p means the running player, not the nearest as in Minecraft, and other selectors
        // are treated as names.
        var p = selector.equals("@s") || selector.equals("@p") ? source.getPlayer() : source.getServer().getPlayerList().getPlayerByName(selector);
        if (p == null) throw new CommandSyntaxException("No player was found");
        return p;
    }
}
