// Stand-in for Minecraft's EntityDataSerializer (this project's host).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {}
