// Stand-in for Minecraft's AdvancementType (this project's host).
package net.minecraft.advancements;

public enum AdvancementType { TASK, CHALLENGE }
