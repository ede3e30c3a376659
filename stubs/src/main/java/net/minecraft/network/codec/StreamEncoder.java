// Stand-in for Minecraft's StreamEncoder, written for this project's host (not Mojang's code).
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
