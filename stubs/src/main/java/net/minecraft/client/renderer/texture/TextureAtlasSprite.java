// Stand-in for Minecraft's TextureAtlasSprite (this project's host).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.*;

public class TextureAtlasSprite {
    public final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation name) { this.name = name; }
}
