// Stand-in for NeoForge's CropGrowEvent (this project's host).
package net.neoforged.neoforge.event.level.block;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.neoforged.neoforge.event.level.*;

public abstract class CropGrowEvent extends BlockEvent {
    protected CropGrowEvent(Level level, BlockPos pos, BlockState state) { super(level, pos, state); }

    public static class Pre extends CropGrowEvent {
        public enum Result { GROW, DEFAULT, DO_NOT_GROW }
        public Pre(Level level, BlockPos pos, BlockState state) { super(level, pos, state); }
        /**
         * Always DEFAULT here; NeoForge lets handlers change it with setResult.
         */
        public Result getResult() { return Result.DEFAULT; }
    }

    public static class Post extends CropGrowEvent {
        BlockState original;
        public Post(Level level, BlockPos pos, BlockState original, BlockState state) { super(level, pos, state); this.original = original; }
        public BlockState getOriginalState() { return original; }
    }
}
