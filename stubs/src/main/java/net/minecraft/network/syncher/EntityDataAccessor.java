// Stand-in for Minecraft's EntityDataAccessor (this project's host).
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id) {}
