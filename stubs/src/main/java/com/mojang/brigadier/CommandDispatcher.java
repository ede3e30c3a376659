// Stand-in for brigadier's CommandDispatcher (this project's host).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import com.mojang.brigadier.tree.*;
import java.util.*;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return parse(root, new StringReader(input), source, new HashMap<>());
    }

    // Down the tree a word at a time (nodes the source may not use are absent), then runs the command.
    private int parse(CommandNode<S> node, StringReader in, S source, Map<String, Object> args) throws CommandSyntaxException {
        if (!in.canRead()) {
            if (node.getCommand() == null) throw in.error(UNKNOWN);
            return node.getCommand().run(new CommandContext<>(source, args));
        }
        String word = in.getRemaining().split(" ", 2)[0];
        CommandSyntaxException error = null;
        for (CommandNode<S> child : node.getRelevantNodes(word)) {
            if (!child.canUse(source)) continue;
            StringReader r = new StringReader(in);
            Map<String, Object> childArgs = new HashMap<>(args);
            try {
                if (child.getType() == null) r.setCursor(r.getCursor() + word.length());
                else childArgs.put(child.getName(), child.getType().parse(r));
                if (r.canRead() && r.peek() != ' ') throw r.error("Expected whitespace to end one argument, but found trailing data");
                if (r.canRead()) r.skip();
            } catch (CommandSyntaxException e) {
                if (error == null) error = e;
                continue;
            }
            // Descends into the first child whose word parses and never tries later siblings if
            // that path fails, whereas brigadier parses every relevant child and keeps the best
            // result.
            return parse(child, r, source, childArgs);
        }
        if (error != null) throw error;
        throw in.error(node == root ? UNKNOWN : "Incorrect argument for command");
    }
}
