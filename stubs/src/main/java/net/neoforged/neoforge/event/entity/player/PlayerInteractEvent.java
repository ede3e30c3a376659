// Stand-in for NeoForge's PlayerInteractEvent (this project's host).
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.neoforged.bus.api.*;

public abstract class PlayerInteractEvent extends PlayerEvent {
    BlockPos pos;
    /**
     * The hand is dropped; NeoForge keeps it for getHand.
     */
    protected PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos) { super(player); this.pos = pos; }
    public BlockPos getPos() { return pos; }
    public Level getLevel() { return getEntity().level(); }

    public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
        public RightClickBlock(Player player, InteractionHand hand, BlockPos pos) { super(player, hand, pos); }
    }
}
