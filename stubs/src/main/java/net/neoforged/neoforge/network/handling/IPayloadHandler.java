// Stand-in for NeoForge's IPayloadHandler (this project's host).
package net.neoforged.neoforge.network.handling;

public interface IPayloadHandler<T> { void handle(T payload, IPayloadContext context); }
