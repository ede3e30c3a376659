// Stand-in for NeoForge's ExplosionEvent (this project's host).
package net.neoforged.neoforge.event.level;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.neoforged.bus.api.*;

public abstract class ExplosionEvent extends Event {
    Level level;
    protected ExplosionEvent(Level level) { this.level = level; }
    public Level getLevel() { return level; }

    public static class Detonate extends ExplosionEvent {
        List<BlockPos> blocks;
        /**
         * Entities are dropped; NeoForge keeps them for getAffectedEntities.
         */
        public Detonate(Level level, List<BlockPos> blocks, List<Entity> entities) { super(level); this.blocks = blocks; }
        public List<BlockPos> getAffectedBlocks() { return blocks; }
    }
}
