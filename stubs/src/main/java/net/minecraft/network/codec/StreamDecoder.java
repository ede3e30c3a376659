// Stand-in for Minecraft's StreamDecoder, written for this project's host (not Mojang's code).
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
