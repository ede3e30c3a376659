// Stand-in for brigadier's RootCommandNode, written for this project's host (not Mojang's code).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super(null, s -> true); }

    @Override public String getName() { return ""; }
    @Override public String getUsageText() { return ""; }
    @Override public void parse(StringReader reader, CommandContextBuilder<S> context) { }
    @Override public String toString() { return "<root>"; }
}
