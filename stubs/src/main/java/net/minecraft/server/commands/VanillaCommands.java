// Stand-in for the vanilla commands the host offers (kill, tp, gamerule, time, weather, give, summon, setblock), written for this project's host (not Mojang's code).
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;

public final class VanillaCommands {
    private VanillaCommands() {}

    /** A resource id as the game's id arguments read it (namespace:path). */
    private static final com.mojang.brigadier.arguments.ArgumentType<String> ID = r -> {
        int start = r.getCursor();
        while (r.canRead() && (com.mojang.brigadier.StringReader.isAllowedInUnquotedString(r.peek()) || r.peek() == ':' || r.peek() == '/')) r.skip();
        return r.getString().substring(start, r.getCursor());
    };

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.literal("kill").requires(s -> s.hasPermission(2))
                .executes(c -> kill(c.getSource(), c.getSource().getPlayerOrException()))
                .then(Commands.argument("player", EntityArgument.player())
                        .executes(c -> kill(c.getSource(), EntityArgument.getPlayer(c, "player")))));
        d.register(Commands.literal("tp").requires(s -> s.hasPermission(2))
                .then(Commands.argument("x", DoubleArgumentType.doubleArg())
                        .then(Commands.argument("y", DoubleArgumentType.doubleArg())
                                .then(Commands.argument("z", DoubleArgumentType.doubleArg()).executes(c -> {
                                    ServerPlayer p = c.getSource().getPlayerOrException();
                                    p.teleportTo(p.serverLevel(), arg(c, "x"), arg(c, "y"), arg(c, "z"), p.getYRot(), p.getXRot());
                                    return ok(c.getSource(), "Teleported " + p.getGameProfile().getName());
                                })))));
        d.register(Commands.literal("gamerule").requires(s -> s.hasPermission(2))
                .then(Commands.argument("rule", StringArgumentType.word())
                        .executes(c -> {
                            GameRules.Value<?> v = rule(c);
                            return ok(c.getSource(), "Gamerule " + StringArgumentType.getString(c, "rule") + " is currently set to: " + v.serialize());
                        })
                        .then(Commands.argument("value", StringArgumentType.word()).executes(c -> {
                            String name = StringArgumentType.getString(c, "rule"), value = StringArgumentType.getString(c, "value");
                            if (!rule(c).deserialize(value)) throw new CommandSyntaxException("Invalid value for " + name + ": " + value);
                            return ok(c.getSource(), "Gamerule " + name + " is now set to: " + value);
                        }))));
        d.register(Commands.literal("time").requires(s -> s.hasPermission(2))
                .then(Commands.literal("set").then(Commands.argument("time", StringArgumentType.word()).executes(c -> {
                    String t = StringArgumentType.getString(c, "time");
                    long ticks = switch (t) {
                        case "day" -> 1000;
                        case "noon" -> 6000;
                        case "night" -> 13000;
                        case "midnight" -> 18000;
                        default -> {
                            try {
                                yield Long.parseLong(t);
                            } catch (NumberFormatException e) {
                                throw new CommandSyntaxException("Invalid time: " + t);
                            }
                        }
                    };
                    for (ServerLevel l : c.getSource().getServer().getAllLevels()) l.setDayTime(ticks);
                    return ok(c.getSource(), "Set the time to " + ticks);
                }))));
        d.register(Commands.literal("weather").requires(s -> s.hasPermission(2))
                .then(Commands.literal("clear").executes(c -> weather(c.getSource(), 6000, 0, false, false)))
                .then(Commands.literal("rain").executes(c -> weather(c.getSource(), 0, 6000, true, false)))
                .then(Commands.literal("thunder").executes(c -> weather(c.getSource(), 0, 6000, true, true))));
        d.register(Commands.literal("give").requires(s -> s.hasPermission(2))
                .then(Commands.argument("player", EntityArgument.player())
                        .then(Commands.argument("item", ID)
                                .executes(c -> give(c, 1))
                                .then(Commands.argument("count", IntegerArgumentType.integer(1, 6400))
                                        .executes(c -> give(c, IntegerArgumentType.getInteger(c, "count")))))));
        d.register(Commands.literal("summon").requires(s -> s.hasPermission(2))
                .then(Commands.argument("type", ID)
                        .then(Commands.argument("x", DoubleArgumentType.doubleArg())
                                .then(Commands.argument("y", DoubleArgumentType.doubleArg())
                                        .then(Commands.argument("z", DoubleArgumentType.doubleArg()).executes(c -> {
                                            ResourceLocation id = ResourceLocation.parse(StringArgumentType.getString(c, "type"));
                                            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);
                                            if (type == null || !type.canSummon()) throw new CommandSyntaxException("Unable to summon entity " + id);
                                            Entity e = type.create(c.getSource().getLevel());
                                            if (e == null) throw new CommandSyntaxException("Unable to summon entity " + id);
                                            e.moveTo(arg(c, "x"), arg(c, "y"), arg(c, "z"), 0, 0);
                                            c.getSource().getLevel().addFreshEntity(e);
                                            return ok(c.getSource(), "Summoned new " + id);
                                        }))))));
        d.register(Commands.literal("setblock").requires(s -> s.hasPermission(2))
                .then(Commands.argument("x", IntegerArgumentType.integer())
                        .then(Commands.argument("y", IntegerArgumentType.integer())
                                .then(Commands.argument("z", IntegerArgumentType.integer())
                                        .then(Commands.argument("block", ID).executes(c -> {
                                            ResourceLocation id = ResourceLocation.parse(StringArgumentType.getString(c, "block"));
                                            Block block = BuiltInRegistries.BLOCK.get(id);
                                            if (block == null) throw new CommandSyntaxException("Unknown block type '" + id + "'");
                                            BlockPos pos = new BlockPos(IntegerArgumentType.getInteger(c, "x"),
                                                    IntegerArgumentType.getInteger(c, "y"), IntegerArgumentType.getInteger(c, "z"));
                                            if (!c.getSource().getLevel().setBlock(pos, block.defaultBlockState(), 3)) {
                                                throw new CommandSyntaxException("Could not set the block");
                                            }
                                            return ok(c.getSource(), "Changed the block at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ());
                                        }))))));
    }

    private static double arg(CommandContext<CommandSourceStack> c, String name) { return DoubleArgumentType.getDouble(c, name); }

    private static int ok(CommandSourceStack source, String text) {
        source.sendSuccess(() -> Component.literal(text), true);
        return 1;
    }

    private static int kill(CommandSourceStack source, ServerPlayer p) {
        p.kill();
        return ok(source, "Killed " + p.getGameProfile().getName());
    }

    private static GameRules.Value<?> rule(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        String name = StringArgumentType.getString(c, "rule");
        GameRules.Value<?> v = c.getSource().getServer().getGameRules().getRuleByName(name);
        if (v == null) throw new CommandSyntaxException("Unknown game rule: " + name);
        return v;
    }

    private static int weather(CommandSourceStack source, int clear, int time, boolean rain, boolean thunder) {
        source.getServer().overworld().setWeatherParameters(clear, time, rain, thunder);
        return ok(source, thunder ? "Set the weather to rain & thunder" : rain ? "Set the weather to rain" : "Set the weather to clear");
    }

    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        ServerPlayer p = EntityArgument.getPlayer(c, "player");
        ResourceLocation id = ResourceLocation.parse(StringArgumentType.getString(c, "item"));
        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == null) throw new CommandSyntaxException("Unknown item '" + id + "'");
        ItemStack stack = new ItemStack(item, count);
        if (!p.getInventory().add(stack)) p.drop(stack, true, false);
        return ok(c.getSource(), "Gave " + count + " [" + id + "] to " + p.getGameProfile().getName());
    }
}
