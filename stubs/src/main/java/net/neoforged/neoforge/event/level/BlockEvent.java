// Stand-in for NeoForge's BlockEvent (this project's host).
package net.neoforged.neoforge.event.level;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.neoforged.bus.api.*;
import net.neoforged.neoforge.common.util.*;

public abstract class BlockEvent extends Event {
    Level level;
    BlockPos pos;
    BlockState state;

    protected BlockEvent(Level level, BlockPos pos, BlockState state) { this.level = level; this.pos = pos; this.state = state; }

    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public BlockState getState() { return state; }

    public static class BreakEvent extends BlockEvent implements ICancellableEvent {
        Player player;
        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) { super(level, pos, state); this.player = player; }
        public Player getPlayer() { return player; }
    }

    public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
        BlockSnapshot snapshot;
        Entity entity;
        /**
         * placedAgainst is dropped; NeoForge keeps it for getPlacedAgainst.
         */
        public EntityPlaceEvent(BlockSnapshot snapshot, BlockState placedAgainst, Entity entity) { super(snapshot.getLevel(), snapshot.getPos(), snapshot.getCurrentState()); this.snapshot = snapshot; this.entity = entity; }
        public BlockSnapshot getBlockSnapshot() { return snapshot; }
        public Entity getEntity() { return entity; }
    }

    public static class EntityMultiPlaceEvent extends EntityPlaceEvent {
        List<BlockSnapshot> snapshots;
        public EntityMultiPlaceEvent(List<BlockSnapshot> snapshots, BlockState placedAgainst, Entity entity) { super(snapshots.get(0), placedAgainst, entity); this.snapshots = snapshots; }
        public List<BlockSnapshot> getReplacedBlockSnapshots() { return snapshots; }
    }
}
