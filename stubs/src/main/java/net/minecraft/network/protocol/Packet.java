// Stand-in for Minecraft's Packet, written for this project's host (not Mojang's code).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
