// Stand-in for Minecraft's Commands (this project's host).
package net.minecraft.commands;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.exceptions.*;
import java.util.*;
import net.minecraft.commands.arguments.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;

public class Commands {
    /**
     * The argument swallows the rest of the input and splits it on spaces, so each command here
     * takes free words in place of Minecraft's typed arguments.
     */
    static final ArgumentType<String[]> WORDS = r -> {
        int start = r.getCursor();
        while (r.canRead()) r.skip();
        return r.getString().substring(start).split(" ");
    };
    CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    // The vanilla commands of the README.
    public Commands() {
        for (var name : List.of("kill", "tp", "gamerule", "time", "weather", "give", "summon", "setblock"))
            dispatcher.register(literal(name).requires(s -> s.hasPermission(2)).executes(c -> vanilla(c.getSource(), name))
                    .then(argument("words", WORDS).executes(c -> vanilla(c.getSource(), name, c.getArgument("words", String[].class)))));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }
    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public int performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        }
    }

    static int vanilla(CommandSourceStack s, String name, String... a) throws CommandSyntaxException {
        var level = s.getLevel();
        var done = switch (name + a.length) {
            case "kill0", "kill1" -> {
                // Only players are matched, by name or @s/@p, where Minecraft's kill takes any
                // entity selector.
                var p = a.length == 0 ? s.getPlayerOrException() : EntityArgument.getPlayer(s, a[0]);
                p.kill();
                yield "Killed " + p.getGameProfile().getName();
            }
            case "tp3" -> {
                var p = s.getPlayerOrException();
                // Coordinates go through num, so the relative ~ and local ^ forms that Minecraft
                // accepts fail here.
                p.teleportTo(p.serverLevel(), num(a[0]), num(a[1]), num(a[2]), p.getYRot(), p.getXRot());
                yield "Teleported " + p.getGameProfile().getName();
            }
            case "gamerule2" -> {
                var rule = s.getServer().getGameRules().getRuleByName(a[0]);
                if (rule == null || !rule.deserialize(a[1])) throw new CommandSyntaxException("Invalid value for " + a[0] + ": " + a[1]);
                yield "Gamerule " + a[0] + " is now set to: " + a[1];
            }
            case "time2" -> {
                long t = a[1].equals("day") ? 1000 : a[1].equals("night") ? 13000 : (long) num(a[1]);
                if (!a[0].equals("set")) throw new CommandSyntaxException("Unknown time command " + a[0]);
                for (var l : s.getServer().getAllLevels()) l.setDayTime(t);
                yield "Set the time to " + t;
            }
            case "weather1" -> {
                int w = List.of("clear", "rain", "thunder").indexOf(a[0]);
                if (w < 0) throw new CommandSyntaxException("Unknown weather " + a[0]);
                s.getServer().overworld().setWeatherParameters(w == 0 ? 6000 : 0, w == 0 ? 0 : 6000, w > 0, w > 1);
                yield "Set the weather to " + (w > 1 ? "rain & thunder" : a[0]);
            }
            case "give2", "give3" -> {
                var p = EntityArgument.getPlayer(s, a[0]);
                var item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(a[1]));
                int n = a.length > 2 ? (int) num(a[2]) : 1;
                if (item == null) throw new CommandSyntaxException("Unknown item '" + a[1] + "'");
                var stack = new ItemStack(item, n);
                if (!p.getInventory().add(stack)) p.drop(stack, true, false);
                yield "Gave " + n + " [" + BuiltInRegistries.ITEM.getKey(item) + "] to " + p.getGameProfile().getName();
            }
            // Exactly four words are needed; Minecraft lets the position and an NBT tag be left
            // out.
            case "summon4" -> {
                var type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(a[0]));
                var e = type == null || !type.canSummon() ? null : type.create(level);
                if (e == null) throw new CommandSyntaxException("Unable to summon entity " + a[0]);
                e.moveTo(num(a[1]), num(a[2]), num(a[3]), 0, 0);
                level.addFreshEntity(e);
                yield "Summoned new " + BuiltInRegistries.ENTITY_TYPE.getKey(type);
            }
            case "setblock4" -> {
                var block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(a[3]));
                var pos = BlockPos.containing(num(a[0]), num(a[1]), num(a[2]));
                if (block == null || !level.setBlock(pos, block.defaultBlockState(), 3)) throw new CommandSyntaxException("Could not set the block");
                yield "Changed the block at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ();
            }
            default -> throw new CommandSyntaxException("Incorrect argument for command");
        };
        s.sendSuccess(() -> Component.literal(done), true);
        return 1;
    }

    static double num(String s) throws CommandSyntaxException {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Not a number: " + s);
        }
    }
}
