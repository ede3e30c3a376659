// Stand-in for Minecraft's Advancement (this project's host).
package net.minecraft.advancements;

public record Advancement(java.util.Optional<DisplayInfo> display) {}
