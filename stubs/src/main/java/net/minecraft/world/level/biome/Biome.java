// Stand-in for Minecraft's Biome, written for this project's host (not Mojang's code).
package net.minecraft.world.level.biome;

public class Biome {
}
