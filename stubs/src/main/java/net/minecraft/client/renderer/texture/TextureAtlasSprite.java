// Stand-in for Minecraft's TextureAtlasSprite, written for this project's host (not Mojang's code).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** One sprite of an atlas, named by its texture id (e.g. {@code returnbydeath:witch_shadow}). */
public class TextureAtlasSprite {
    private final ResourceLocation atlasLocation;
    private final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation atlasLocation, ResourceLocation name) {
        this.atlasLocation = atlasLocation;
        this.name = name;
    }

    @Override public String toString() { return "TextureAtlasSprite{" + name + "}"; }
}
