// Stand-in for NeoForge's PayloadRegistrar (this project's host).
package net.neoforged.neoforge.network.registration;

import java.util.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.resources.*;
import net.neoforged.neoforge.network.handling.*;

public class PayloadRegistrar {
    public record Registration(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler) {}
    public static final Map<ResourceLocation, Registration> REGISTERED = new HashMap<>();

    public PayloadRegistrar(String version) {}
    /**
     * Nothing changes here; NeoForge's copy marks later payloads optional.
     */
    public PayloadRegistrar optional() { return this; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) { return add(type, codec, handler); }
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) { return add(type, codec, handler); }
    /**
     * A repeated id silently replaces the earlier registration; NeoForge rejects duplicate payload
     * ids.
     */
    PayloadRegistrar add(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler) { REGISTERED.put(type.id(), new Registration(codec, handler)); return this; }
}
