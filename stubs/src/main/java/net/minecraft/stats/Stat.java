// Stand-in for Minecraft's Stat (this project's host).
package net.minecraft.stats;

public record Stat(String name) {}
