// Stand-in for Minecraft's Objective (this project's host).
package net.minecraft.world.scores;

public record Objective(String name) {}
