// Stand-in for Minecraft's Stat (custom stats by name), written for this project's host (not Mojang's code).
package net.minecraft.stats;

public record Stat(String name) {
}
