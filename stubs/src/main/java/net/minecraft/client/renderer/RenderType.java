// Stand-in for Minecraft's RenderType (this project's host).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.resources.*;

public abstract class RenderType extends RenderStateShard {
    boolean outline;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload,
            Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
    }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
            boolean sortOnUpload, CompositeState state) {
        RenderType type = new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, null, null) {};
        type.outline = state.outline;
        return type;
    }

    /**
     * The texture argument is ignored here; in Minecraft it becomes the render type's texture
     * state.
     */
    public static RenderType entityCutoutNoCull(ResourceLocation texture, boolean outline) { return entity("entity_cutout_no_cull", outline); }
    public static RenderType entityTranslucent(ResourceLocation texture) { return entity("entity_translucent", true); }

    private static RenderType entity(String name, boolean outline) {
        return create(name, DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 1536, true, false, CompositeState.builder().createCompositeState(outline));
    }

    // Builder and state in one.
    public static final class CompositeState {
        boolean outline;

        public static CompositeState builder() { return new CompositeState(); }
        /**
         * Each setter ignores its argument and returns this, unlike Minecraft's builder, which
         * records the shard.
         */
        public CompositeState setShaderState(RenderStateShard s) { return this; }
        public CompositeState setTextureState(RenderStateShard s) { return this; }
        public CompositeState setCullState(RenderStateShard s) { return this; }
        public CompositeState setDepthTestState(RenderStateShard s) { return this; }
        public CompositeState setWriteMaskState(RenderStateShard s) { return this; }
        public CompositeState setOutputState(RenderStateShard s) { return this; }

        public CompositeState createCompositeState(boolean outline) {
            this.outline = outline;
            return this;
        }
    }
}
