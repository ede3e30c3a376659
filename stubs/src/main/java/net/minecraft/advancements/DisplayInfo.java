// Stand-in for Minecraft's DisplayInfo (this project's host).
package net.minecraft.advancements;

public record DisplayInfo(AdvancementType getType) {}
