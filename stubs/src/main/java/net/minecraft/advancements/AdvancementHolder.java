// Stand-in for Minecraft's AdvancementHolder (this project's host).
package net.minecraft.advancements;

public record AdvancementHolder(net.minecraft.resources.ResourceLocation id, Advancement value) {}
