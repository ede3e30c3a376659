// Stand-in for NeoForge's ExplosionEvent, written for this project's host (not NeoForge's code).
package net.neoforged.neoforge.event.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public abstract class ExplosionEvent extends Event {
    private final Level level;

    protected ExplosionEvent(Level level) { this.level = level; }

    public Level getLevel() { return level; }

    /** Posted once an explosion knows which blocks and entities it hits, before it breaks them. */
    public static class Detonate extends ExplosionEvent {
        private final List<BlockPos> blocks;
        private final List<Entity> entities;

        public Detonate(Level level, List<BlockPos> blocks, List<Entity> entities) {
            super(level);
            this.blocks = blocks;
            this.entities = entities;
        }

        public List<BlockPos> getAffectedBlocks() { return blocks; }
        public List<Entity> getAffectedEntities() { return entities; }
    }
}
