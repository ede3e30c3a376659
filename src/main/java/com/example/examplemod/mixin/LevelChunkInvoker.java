/*
 * Mixin invoker that exposes LevelChunk's updateBlockEntityTicker, so a block entity's ticker can
 * be refreshed from outside the chunk; Mixin supplies the method body.
 */
package com.example.examplemod.mixin;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** For {@link com.example.examplemod.FastRewind}. */
@Mixin(LevelChunk.class)
public interface LevelChunkInvoker {
    @Invoker("updateBlockEntityTicker")
    <T extends BlockEntity> void rbd$updateBlockEntityTicker(T blockEntity);
}
