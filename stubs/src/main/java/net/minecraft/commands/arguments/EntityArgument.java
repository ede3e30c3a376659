// Stand-in for Minecraft's EntityArgument (players by name, @s and @p), written for this project's host (not Mojang's code).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    private EntityArgument() {}

    public static EntityArgument player() { return new EntityArgument(); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        return reader.getString().substring(start, reader.getCursor());
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        ServerPlayer p = selector.equals("@s") || selector.equals("@p") ? source.getPlayer()
                : source.getServer().getPlayerList().getPlayerByName(selector);
        if (p == null) throw new CommandSyntaxException("No player was found");
        return p;
    }
}
