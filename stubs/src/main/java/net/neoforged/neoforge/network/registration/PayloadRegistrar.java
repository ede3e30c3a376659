// Stand-in for NeoForge's PayloadRegistrar, written for this project's host (not NeoForge's code).
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Keeps each payload type's codec and handler, per direction. */
public class PayloadRegistrar {
    public record Registration(StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec,
                               IPayloadHandler<? extends CustomPacketPayload> handler, boolean toClient) {
    }

    /** Every payload registered by any mod (the stand-in's network registry). */
    public static final Map<ResourceLocation, Registration> REGISTERED = new HashMap<>();

    private final String version;
    private boolean optional;

    public PayloadRegistrar(String version) { this.version = version; }

    public PayloadRegistrar optional() {
        optional = true;
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, codec, handler, true);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, codec, handler, false);
    }

    private <T extends CustomPacketPayload> PayloadRegistrar add(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
        if (REGISTERED.putIfAbsent(type.id(), new Registration(codec, handler, toClient)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
        }
        return this;
    }

    public String version() { return version; }
    public boolean isOptional() { return optional; }
}
