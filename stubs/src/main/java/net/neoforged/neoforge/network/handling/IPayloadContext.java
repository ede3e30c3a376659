// Stand-in for NeoForge's IPayloadContext, written for this project's host (not NeoForge's code).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** Runs the task on this side's main thread, at its next tick. */
    CompletableFuture<Void> enqueueWork(Runnable task);

    Player player();
}
