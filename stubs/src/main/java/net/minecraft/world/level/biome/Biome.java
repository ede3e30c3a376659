// Stand-in for Minecraft's Biome (this project's host).
package net.minecraft.world.level.biome;

public class Biome {}
