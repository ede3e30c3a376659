// Stand-in for Minecraft's AdvancementHolder, written for this project's host (not Mojang's code).
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id, Advancement value) {
}
