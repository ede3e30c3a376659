// Stand-in for NeoForge's PacketDistributor (this project's host).
package net.neoforged.neoforge.network;

import io.netty.buffer.*;
import java.util.concurrent.*;
import net.minecraft.client.*;
import net.minecraft.client.player.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.player.*;
import net.neoforged.neoforge.network.handling.*;
import net.neoforged.neoforge.network.registration.*;

// Payloads go through their codecs; only the local player has a client.
public class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) { deliver(player, true, payload); deliver(player, true, more); }
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) { var p = Minecraft.getInstance().player; deliver(p, false, payload); deliver(p, false, more); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void deliver(ServerPlayer player, boolean toClient, CustomPacketPayload... payloads) {
        if (toClient && !(player instanceof LocalPlayer)) return;
        // Each payload is encoded, decoded and handled at once on the caller's thread; NeoForge
        // sends the bytes over the connection and handles them on the receiving side.
        for (var payload : payloads) {
            var reg = PayloadRegistrar.REGISTERED.get(payload.type().id());
            var buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            StreamCodec codec = reg.codec();
            codec.encode(buf, payload);
            ((IPayloadHandler) reg.handler()).handle(codec.decode(buf), new Context(player, toClient));
        }
    }

    record Context(ServerPlayer sender, boolean client) implements IPayloadContext {
        public Player player() { return client ? Minecraft.getInstance().player : sender; }

        public CompletableFuture<Void> enqueueWork(Runnable task) {
            var done = new CompletableFuture<Void>();
            Runnable run = () -> { task.run(); done.complete(null); };
            if (client) Minecraft.getInstance().execute(run);
            else sender.server.tell(new TickTask(sender.server.getTickCount() + 1, run));
            return done;
        }
    }
}
