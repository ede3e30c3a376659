// Stand-in for NeoForge's BlockEvent, written for this project's host (not NeoForge's code).
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.util.BlockSnapshot;

public abstract class BlockEvent extends Event {
    private final Level level;
    private final BlockPos pos;
    private final BlockState state;

    protected BlockEvent(Level level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public BlockState getState() { return state; }

    /** Posted before a player breaks a block. */
    public static class BreakEvent extends BlockEvent implements ICancellableEvent {
        private final Player player;

        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
            super(level, pos, state);
            this.player = player;
        }

        public Player getPlayer() { return player; }
    }

    /** Posted after an entity placed a block; the snapshot holds what was replaced. */
    public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
        private final BlockSnapshot snapshot;
        private final BlockState placedAgainst;
        private final Entity entity;

        public EntityPlaceEvent(BlockSnapshot snapshot, BlockState placedAgainst, Entity entity) {
            super(snapshot.getLevel(), snapshot.getPos(), snapshot.getCurrentState());
            this.snapshot = snapshot;
            this.placedAgainst = placedAgainst;
            this.entity = entity;
        }

        public BlockSnapshot getBlockSnapshot() { return snapshot; }
        public BlockState getPlacedBlock() { return getState(); }
        public BlockState getPlacedAgainst() { return placedAgainst; }
        public Entity getEntity() { return entity; }
    }

    /** Posted after an entity placed several blocks at once (a bed, a door). */
    public static class EntityMultiPlaceEvent extends EntityPlaceEvent {
        private final java.util.List<BlockSnapshot> snapshots;

        public EntityMultiPlaceEvent(java.util.List<BlockSnapshot> snapshots, BlockState placedAgainst, Entity entity) {
            super(snapshots.get(0), placedAgainst, entity);
            this.snapshots = snapshots;
        }

        public java.util.List<BlockSnapshot> getReplacedBlockSnapshots() { return snapshots; }
    }
}
