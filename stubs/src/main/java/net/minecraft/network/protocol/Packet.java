// Stand-in for Minecraft's Packet (this project's host).
package net.minecraft.network.protocol;

public interface Packet<T> {}
