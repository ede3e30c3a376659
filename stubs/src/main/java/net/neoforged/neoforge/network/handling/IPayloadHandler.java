// Stand-in for NeoForge's IPayloadHandler, written for this project's host (not NeoForge's code).
package net.neoforged.neoforge.network.handling;

public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
