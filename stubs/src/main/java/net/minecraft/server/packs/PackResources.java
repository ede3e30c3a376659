// Stand-in for Minecraft's PackResources (this project's host).
package net.minecraft.server.packs;

public interface PackResources {}
