// Stand-in for NeoForge's PacketDistributor, written for this project's host (not NeoForge's code).
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Sends payloads through their codecs: encoded into a buffer, decoded again and handed to the
 * other side's handler. Only the local player has a client; payloads to other players are dropped.
 */
public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        deliver(payload, true, player);
        for (CustomPacketPayload p : more) deliver(p, true, player);
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        LocalPlayer player = Minecraft.getInstance().player;
        deliver(payload, false, player);
        for (CustomPacketPayload p : more) deliver(p, false, player);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(CustomPacketPayload payload, boolean toClient, ServerPlayer player) {
        PayloadRegistrar.Registration reg = PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (reg == null || reg.toClient() != toClient) {
            throw new IllegalStateException("Unknown payload " + payload.type().id() + (toClient ? " to client" : " to server"));
        }
        if (toClient && !(player instanceof LocalPlayer)) return;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        ((StreamCodec) reg.codec()).encode(buf, payload);
        CustomPacketPayload decoded = (CustomPacketPayload) ((StreamCodec) reg.codec()).decode(buf);
        ((IPayloadHandler) reg.handler()).handle(decoded, new Context(player, toClient));
    }

    private record Context(ServerPlayer sender, boolean client) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            Runnable run = () -> {
                task.run();
                done.complete(null);
            };
            if (client) Minecraft.getInstance().execute(run);
            else sender.server.tell(new TickTask(sender.server.getTickCount() + 1, run));
            return done;
        }

        @Override
        public Player player() { return client ? Minecraft.getInstance().player : sender; }
    }
}
