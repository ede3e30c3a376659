// Stand-in for Minecraft's BiomeTags (this project's host).
package net.minecraft.tags;

import net.minecraft.resources.*;
import net.minecraft.world.level.biome.*;

public interface BiomeTags {
    TagKey<Biome> IS_FOREST = create("is_forest"), IS_TAIGA = create("is_taiga"), IS_JUNGLE = create("is_jungle");
    private static TagKey<Biome> create(String name) { return TagKey.create(net.minecraft.core.registries.Registries.BIOME, ResourceLocation.withDefaultNamespace(name)); }
}
