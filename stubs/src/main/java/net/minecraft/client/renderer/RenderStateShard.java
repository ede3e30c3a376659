// Stand-in for Minecraft's RenderStateShard, written for this project's host (not Mojang's code).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

/** One piece of render state, with what it sets up before a batch is drawn and clears after. */
public abstract class RenderStateShard {
    protected final String name;
    private final Runnable setupState, clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public void setupRenderState() { setupState.run(); }
    public void clearRenderState() { clearState.run(); }

    @Override public String toString() { return name; }

    protected static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard() { super("shader", () -> {}, () -> {}); }
    }

    protected static class TextureStateShard extends RenderStateShard {
        private final Optional<ResourceLocation> texture;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture", () -> RenderSystem.setShaderTexture(0, texture), () -> {});
            this.texture = Optional.of(texture);
        }

        protected Optional<ResourceLocation> cutoutTexture() { return texture; }
    }

    protected static class CullStateShard extends RenderStateShard {
        public CullStateShard(boolean cull) { super("cull", () -> {}, () -> {}); }
    }

    protected static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String function, int glFunction) { super("depth_test", () -> {}, () -> {}); }
    }

    protected static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(boolean writeColor, boolean writeDepth) { super("write_mask_state", () -> {}, () -> {}); }
    }

    protected static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }

    protected static class OutputStateShard extends RenderStateShard {
        public OutputStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }

    protected static final ShaderStateShard RENDERTYPE_OUTLINE_SHADER = new ShaderStateShard();
    protected static final ShaderStateShard RENDERTYPE_ENTITY_CUTOUT_NO_CULL_SHADER = new ShaderStateShard();
    protected static final ShaderStateShard RENDERTYPE_ENTITY_TRANSLUCENT_SHADER = new ShaderStateShard();
    protected static final CullStateShard NO_CULL = new CullStateShard(false);
    protected static final DepthTestStateShard LEQUAL_DEPTH_TEST = new DepthTestStateShard("<=", 515);
    protected static final WriteMaskStateShard COLOR_WRITE = new WriteMaskStateShard(true, false);
    protected static final TransparencyStateShard NO_TRANSPARENCY = new TransparencyStateShard("no_transparency",
            RenderSystem::disableBlend, () -> {});
    protected static final TransparencyStateShard TRANSLUCENT_TRANSPARENCY = new TransparencyStateShard(
            "translucent_transparency", RenderSystem::enableBlend, RenderSystem::disableBlend);
    protected static final OutputStateShard OUTLINE_TARGET = new OutputStateShard("outline_target",
            () -> Minecraft.getInstance().levelRenderer.entityTarget().bindWrite(false),
            () -> Minecraft.getInstance().getMainRenderTarget().bindWrite(false));
}
