// Stand-in for NeoForge's IPayloadContext (this project's host).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.*;
import net.minecraft.world.entity.player.*;

public interface IPayloadContext {
    CompletableFuture<Void> enqueueWork(Runnable task);
    Player player();
}
