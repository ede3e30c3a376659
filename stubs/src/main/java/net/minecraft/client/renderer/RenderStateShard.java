// Stand-in for Minecraft's RenderStateShard (this project's host).
package net.minecraft.client.renderer;

import net.minecraft.resources.*;

public abstract class RenderStateShard {
    protected static final RenderStateShard RENDERTYPE_OUTLINE_SHADER = shard("shader"), NO_CULL = shard("cull"),
            LEQUAL_DEPTH_TEST = shard("depth_test"), COLOR_WRITE = shard("write_mask_state"), OUTLINE_TARGET = shard("outline_target");
    protected final String name;

    /**
     * Keeps only the name; the setup and clear actions Minecraft runs around drawing are dropped.
     */
    public RenderStateShard(String name, Runnable setupState, Runnable clearState) { this.name = name; }

    private static RenderStateShard shard(String name) { return new RenderStateShard(name, null, null) {}; }
    @Override public String toString() { return name; }

    protected static class TextureStateShard extends RenderStateShard {
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) { super("texture", null, null); }
    }
}
