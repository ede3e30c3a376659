// Stand-in for Minecraft's AdvancementType, written for this project's host (not Mojang's code).
package net.minecraft.advancements;

public enum AdvancementType { TASK, CHALLENGE, GOAL }
