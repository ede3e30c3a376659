/*
 * Builds the /rbd Brigadier command tree and turns each subcommand into calls on DeathHandler,
 * MiasmaManager, WitchEvent, WitchOfEnvyEntity and RewindBenchmark, then reports the outcome in
 * chat. Permission level 2 gates the witch, miasma, grantauthority, restore, benchmark and
 * removeauthority branches, and also the player-argument forms of status and unstuck. Save,
 * testflashback and the self forms of status and unstuck stay open to any player. Each handler
 * returns Brigadier's result count: 1 on success and 0 on a refused request. Witch clear returns
 * how many were removed, and the restore listing returns how many checkpoints it showed.
 */
package com.example.examplemod;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * /rbd subcommands for Return by Death / the Witch of Envy event.
 */
public class RbdCommand {
    /**
     * Must be called once with the server's dispatcher so the whole tree exists under one "rbd"
     * literal. A requires() on a literal hides its entire subtree, while a requires() on an
     * argument node hides only that argument form and leaves the sibling executes() usable.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("rbd")

            // Save a checkpoint at your current position
            .then(Commands.literal("save")
                .executes(context -> {
                    // getPlayerOrException throws CommandSyntaxException when the source is not a
                    // player, such as the server console, so Brigadier reports an error and no
                    // checkpoint is saved.
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    DeathHandler.saveCheckpoint(player);
                    player.sendSystemMessage(Component.literal("§d[Re:Zero] Manual checkpoint saved!"));
                    return 1;
                }))

            // Status — anyone can check their own; OPs can check others
            .then(Commands.literal("status")
                .executes(context -> status(context.getSource(), context.getSource().getPlayerOrException()))
                .then(Commands.argument("player", EntityArgument.player())
                    .requires(src -> src.hasPermission(2))
                    .executes(context -> status(context.getSource(),
                            EntityArgument.getPlayer(context, "player")))))

            // The Witch of Envy: spawn, forced intro scene, explicit event start, status, clear
            .then(Commands.literal("witch")
                .requires(src -> src.hasPermission(2))
                // "spawn" = skip the scene and just drop the witch in front of you.
                .then(Commands.literal("spawn")
                    .executes(c -> {
                        ServerPlayer p = c.getSource().getPlayerOrException();
                        // directionFromRotation with pitch 0 gives a horizontal unit vector from
                        // the yaw, so the target is 5 blocks ahead at the player's feet height.
                        // For example, yaw 0 gives (0, 0, 1) and places the witch 5 blocks toward
                        // +Z.
                        net.minecraft.world.phys.Vec3 at = p.position().add(
                                net.minecraft.world.phys.Vec3.directionFromRotation(0, p.getYRot()).scale(5));
                        com.example.examplemod.witch.WitchOfEnvyEntity w =
                                com.example.examplemod.witch.WitchOfEnvyEntity.spawn(p, at, false);
                        w.roots(p, com.example.examplemod.witch.WitchOfEnvyEntity.ROOTS);
                        c.getSource().sendSuccess(() -> Component.literal(
                                "§5The Witch of Envy is here. §7/rbd witch clear sends her away."), false);
                        return 1;
                    }))
                .then(Commands.literal("scene")
                    .executes(c -> witchScene(c.getSource().getPlayerOrException()))
                    .then(Commands.argument("player", EntityArgument.player())
                        .executes(c -> witchScene(EntityArgument.getPlayer(c, "player")))))
                .then(Commands.literal("event")
                    .executes(c -> witchEvent(c.getSource().getPlayerOrException()))
                    .then(Commands.argument("player", EntityArgument.player())
                        .executes(c -> witchEvent(EntityArgument.getPlayer(c, "player")))))
                .then(Commands.literal("status")
                    .executes(c -> witchStatus(c.getSource(), c.getSource().getPlayerOrException()))
                    .then(Commands.argument("player", EntityArgument.player())
                        .executes(c -> witchStatus(c.getSource(), EntityArgument.getPlayer(c, "player")))))
                .then(Commands.literal("clear")
                    .executes(c -> {
                        // The count comes from the command source's level only. It serves as both
                        // the chat message and the command result, so clearing nothing yields "0
                        // gone." and a result of 0.
                        int n = com.example.examplemod.witch.WitchEvent.clearAll(c.getSource().getLevel());
                        c.getSource().sendSuccess(() -> Component.literal("§5" + n + " gone."), false);
                        return n;
                    })))

            // Scent / Miasma — OP only
            .then(Commands.literal("miasma")
                .requires(src -> src.hasPermission(2))
                .then(Commands.argument("player", EntityArgument.player())
                    .then(Commands.literal("set")
                        .then(Commands.argument("value", IntegerArgumentType.integer(0, MiasmaManager.MAX))
                            .executes(context -> {
                                // The value argument is parsed with bounds 0..MiasmaManager.MAX,
                                // so Brigadier rejects anything outside that range before this
                                // lambda runs.
                                ServerPlayer target = EntityArgument.getPlayer(context, "player");
                                int value = IntegerArgumentType.getInteger(context, "value");
                                MiasmaManager.set(target, value);
                                // Passing true to sendSuccess also echoes the change to other
                                // operators and the server log, unlike the false used for purely
                                // informational replies.
                                context.getSource().sendSuccess(() -> Component.literal(
                                        "§5[Re:Zero] " + target.getGameProfile().getName() +
                                        "'s scent set to " + value + "."), true);
                                return 1;
                            })))))

            // Grant Return by Death authority — OP only
            .then(Commands.literal("grantauthority")
                .requires(src -> src.hasPermission(2))
                .then(Commands.argument("player", EntityArgument.player())
                    .executes(context -> grantAuthority(context.getSource(),
                            EntityArgument.getPlayer(context, "player")))))

            // Restore a player to one of their saved checkpoints — OP only.
            // /rbd restore <player>        -> lists checkpoint history with timestamps
            // /rbd restore <player> <n>    -> restores checkpoint #n
            .then(Commands.literal("restore")
                .requires(src -> src.hasPermission(2))
                .then(Commands.argument("player", EntityArgument.player())
                    .executes(context -> listCheckpoints(
                            context.getSource(),
                            EntityArgument.getPlayer(context, "player")))
                    .then(Commands.argument("slot", IntegerArgumentType.integer(1, DeathHandler.HISTORY_SIZE))
                        .executes(context -> {
                            // The slot is 1-based to match the numbering that listCheckpoints
                            // prints, and its argument range 1..HISTORY_SIZE keeps the index in
                            // bounds. Slot 1 becomes index 0, which the listing labels as the
                            // newest.
                            ServerPlayer target = EntityArgument.getPlayer(context, "player");
                            int slot = IntegerArgumentType.getInteger(context, "slot");
                            // A false return means no checkpoint exists at that index. The command
                            // then sends only the failure text and returns 0, so neither the
                            // broadcast nor the message to the target is sent.
                            if (!DeathHandler.restoreFromCheckpoint(target, slot - 1)) {
                                context.getSource().sendFailure(Component.literal(
                                        "§c" + target.getGameProfile().getName()
                                        + " has no checkpoint in slot " + slot + "."));
                                return 0;
                            }
                            context.getSource().sendSuccess(() -> Component.literal(
                                    "§5[Re:Zero] Restored " + target.getGameProfile().getName()
                                    + " to checkpoint #" + slot + "."), true);
                            target.sendSystemMessage(Component.literal(
                                    "§5[Re:Zero] §oThe witch returns what the timeline took."));
                            return 1;
                        }))))

            // Emergency escape from a softlock
            .then(Commands.literal("unstuck")
                // Self — always allowed
                .executes(context -> {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    // The self form has no requires(), so any player can free themselves. The
                    // server handle is taken from the player rather than from the command source.
                    DeathHandler.unstuck(player, player.server);
                    context.getSource().sendSuccess(() -> Component.literal(
                        "§5[Re:Zero] §oThe timeline lets go of you."), false);
                    return 1;
                })
                // Others — OP only
                .then(Commands.argument("player", EntityArgument.player())
                    .requires(src -> src.hasPermission(2))
                    .executes(context -> {
                        ServerPlayer target = EntityArgument.getPlayer(context, "player");
                        DeathHandler.unstuck(target, target.server);
                        context.getSource().sendSuccess(() -> Component.literal(
                            "§5[Re:Zero] Freed " + target.getGameProfile().getName() + " from a softlock."), true);
                        return 1;
                    })))

            // Benchmark the rewind engine — OP only
            // Builds and rewinds <blocks> blocks (+ <chests> chests) twice, classic then fast,
            // and reports the results line by line.
            .then(Commands.literal("benchmark")
                .requires(src -> src.hasPermission(2))
                .then(Commands.argument("blocks", IntegerArgumentType.integer(100, 500000))
                    .executes(context -> benchmark(context.getSource(),
                            IntegerArgumentType.getInteger(context, "blocks"), 0))
                    .then(Commands.argument("chests", IntegerArgumentType.integer(0, 2000))
                        .executes(context -> benchmark(context.getSource(),
                                IntegerArgumentType.getInteger(context, "blocks"),
                                IntegerArgumentType.getInteger(context, "chests"))))))

            // Test flashback: captures memories for 5 seconds
            .then(Commands.literal("testflashback")
                .executes(context -> {
                    // This line has no permission check and no argument, so it always acts on the
                    // calling player.
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    DeathHandler.startTestFlashback(player);
                    player.sendSystemMessage(Component.literal(
                            "§5[Re:Zero] §oCapturing memories... you have 5 seconds."));
                    return 1;
                }))

            // Remove Return by Death authority from a player — OP only
            .then(Commands.literal("removeauthority")
                .requires(src -> src.hasPermission(2))

                .executes(context ->
                    removeAuthority(
                        context.getSource(),
                        context.getSource().getPlayerOrException()
                    )
                )

                .then(Commands.argument("player", EntityArgument.player())

                    .executes(context ->
                        removeAuthority(
                            context.getSource(),
                            EntityArgument.getPlayer(context, "player")
                        )
                    )
                )
            )
        );
    }

    /**
     * Prints one line per entry in DeathHandler's checkpoint history, in the order the list is
     * returned, numbered from 1. Those numbers are exactly the slot values that "/rbd restore
     * <player> <n>" accepts. An empty history gives a failure message and a result of 0.
     */
    private static int listCheckpoints(CommandSourceStack source, ServerPlayer target) {
        java.util.List<CompoundTag> history = DeathHandler.getCheckpointHistory(target);
        if (history.isEmpty()) {
            source.sendFailure(Component.literal(
                    "§c" + target.getGameProfile().getName() + " has no saved checkpoints."));
            return 0;
        }
        source.sendSuccess(() -> Component.literal("§5[Re:Zero] Saved checkpoints for §d"
                + target.getGameProfile().getName() + "§7 (newest first):"), false);
        for (int i = 0; i < history.size(); i++) {
            // This per-iteration copy exists because the lambda cannot capture the loop variable
            // i, which changes on each pass. The same rule applies to age.
            int slot = i + 1;
            String age = DeathHandler.checkpointAgeLabel(history.get(i));
            source.sendSuccess(() -> Component.literal("  §d#" + slot + "§7 — saved at §f" + age), false);
        }
        source.sendSuccess(() -> Component.literal("§7Use §f/rbd restore "
                + target.getGameProfile().getName() + " <#>§7 to restore one."), false);
        return history.size();
    }

    private static int status(CommandSourceStack source, ServerPlayer target) {
        String name = target.getGameProfile().getName();
        // Reads authority, scent value, scent stage name and checkpoint age separately, then joins
        // them into one colour-coded line. This command is read-only.
        boolean holder = DeathHandler.isHolder(target);
        int miasma = MiasmaManager.get(target);
        String stage = MiasmaManager.stageName(MiasmaManager.stage(target));
        long ageMs = DeathHandler.checkpointAgeMillis(target);
        // A negative age means there is no checkpoint. Otherwise whole minutes come first, then
        // the seconds left over: 125000 ms gives 125000/60000 = 2 and (125000/1000) % 60 = 5, so
        // the text reads "2m 5s ago".
        String age = ageMs < 0 ? "none" : (ageMs / 60000) + "m " + ((ageMs / 1000) % 60) + "s ago";
        source.sendSuccess(() -> Component.literal(
                "§5[Re:Zero] §d" + name + "§7 — authority: " + (holder ? "§dyes" : "§7no")
                        + "§7, scent: §d" + miasma + "§7 (" + stage + "), checkpoint: §d" + age), false);
        return 1;
    }

    private static int grantAuthority(CommandSourceStack source, ServerPlayer target) {
        // Granting to an existing holder is refused with result 0, and setHolder is not called
        // again.
        if (DeathHandler.isHolderFlag(target)) {
            source.sendFailure(Component.literal("§c" + target.getGameProfile().getName() + " already carries Return by Death."));
            return 0;
        }
        DeathHandler.setHolder(target, true);
        source.sendSuccess(() -> Component.literal(
                "§5[Re:Zero] Return by Death granted to " + target.getGameProfile().getName() + "."), true);
        target.sendSystemMessage(Component.literal("§5[Re:Zero] §oThe witch's love has found you."));
        return 1;
    }

    private static int removeAuthority(CommandSourceStack source, ServerPlayer target) {

    // Without a player argument, the caller is the target. Only holders can lose authority; anyone
    // else gets a failure and result 0, and DeathHandler.removeAuthority is not called.
    if (!DeathHandler.isHolderFlag(target)) {
        source.sendFailure(
            Component.literal(
                "§c" + target.getGameProfile().getName() +
                " does not carry Return by Death."
            )
        );
        return 0;
    }

    // Authority is revoked before any messages are sent, so the confirmation to operators and the
    // notice to the target both describe a change that has already happened.
    DeathHandler.removeAuthority(target);

    source.sendSuccess(
        () -> Component.literal(
            "§5[Re:Zero] Return by Death revoked from " +
            target.getGameProfile().getName() + "."
        ),
        true
    );

    target.sendSystemMessage(
        Component.literal(
            "§5[Re:Zero] §oThe witch's authority has left you."
        )
    );

    return 1;
}

    /**
     * The blocks argument is limited to 100..500000 and chests to 0..2000, with chests defaulting
     * to 0 when omitted. RewindBenchmark.run runs within this command call before its lines are
     * reported. The player is required, so a console source fails here with
     * CommandSyntaxException.
     */
    private static int benchmark(CommandSourceStack src, int blocks, int chests) throws CommandSyntaxException {
        ServerPlayer player = src.getPlayerOrException();
        src.sendSuccess(() -> Component.literal(
                "§5[RBD] Benchmark: building and rewinding " + blocks + " blocks twice (classic, then fast)..."), false);
        java.util.List<String> lines = RewindBenchmark.run(player, blocks, chests);
        for (String line : lines) {
            // Each result line becomes a separate chat message, in the order the list returns
            // them.
            src.sendSuccess(() -> Component.literal("§d  " + line), false);
        }
        return 1;
    }

    /** Forced intro scene. */
    private static int witchScene(ServerPlayer p) {
        // With no player argument the caller is used; the player form needs only the level-2
        // permission already placed on the witch literal.
        com.example.examplemod.witch.WitchEvent.scene(p);
        return 1;
    }

    /** Explicit, forced event start. */
    private static int witchEvent(ServerPlayer p) {
        // The true argument asks for the forced start that the method's own doc describes, as
        // opposed to whatever WitchEvent does with false.
        com.example.examplemod.witch.WitchEvent.begin(p, true);
        return 1;
    }

    private static int witchStatus(CommandSourceStack source, ServerPlayer p) {
        // WitchEvent produces the whole status text; this method only adds the player's name and
        // colour prefix, and it always returns 1.
        String s = com.example.examplemod.witch.WitchEvent.status(p);
        source.sendSuccess(() -> Component.literal(
                "§5[Witch of Envy] §7" + p.getGameProfile().getName() + ": " + s), false);
        return 1;
    }
}
