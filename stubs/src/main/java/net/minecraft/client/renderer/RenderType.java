// Stand-in for Minecraft's RenderType, written for this project's host (not Mojang's code).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** A named batch kind: vertex format, primitive mode and the state shards set up around its draw. */
public abstract class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> CACHE = new HashMap<>();

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
    }

    public static CompositeRenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                             boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture, boolean outline) {
        return entity("entity_cutout_no_cull", texture, outline, RENDERTYPE_ENTITY_CUTOUT_NO_CULL_SHADER, NO_TRANSPARENCY);
    }

    public static RenderType entityTranslucent(ResourceLocation texture, boolean outline) {
        return entity("entity_translucent", texture, outline, RENDERTYPE_ENTITY_TRANSLUCENT_SHADER, TRANSLUCENT_TRANSPARENCY);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) { return entityTranslucent(texture, true); }

    public static RenderType outline(ResourceLocation texture) {
        return CACHE.computeIfAbsent("outline|" + texture, k -> create("outline", DefaultVertexFormat.POSITION_TEX_COLOR,
                VertexFormat.Mode.QUADS, 1536, false, false, CompositeState.builder()
                        .setShaderState(RENDERTYPE_OUTLINE_SHADER).setTextureState(new TextureStateShard(texture, false, false))
                        .setCullState(NO_CULL).setOutputState(OUTLINE_TARGET).createCompositeState(OutlineProperty.IS_OUTLINE)));
    }

    private static RenderType entity(String name, ResourceLocation texture, boolean outline, ShaderStateShard shader,
                                     TransparencyStateShard transparency) {
        return CACHE.computeIfAbsent(name + "|" + texture + "|" + outline, k -> create(name, DefaultVertexFormat.NEW_ENTITY,
                VertexFormat.Mode.QUADS, 1536, true, transparency == TRANSLUCENT_TRANSPARENCY, CompositeState.builder()
                        .setShaderState(shader).setTextureState(new TextureStateShard(texture, false, false))
                        .setTransparencyState(transparency).setCullState(NO_CULL).createCompositeState(outline)));
    }

    /** The outline batch this type also feeds when drawn for a glowing entity. */
    public Optional<RenderType> outline() { return Optional.empty(); }

    public boolean isOutline() { return false; }

    enum OutlineProperty { NONE, IS_OUTLINE, AFFECTS_OUTLINE }

    public static final class CompositeState {
        final List<RenderStateShard> states;
        final Optional<ResourceLocation> texture;
        final OutlineProperty outlineProperty;

        private CompositeState(List<RenderStateShard> states, Optional<ResourceLocation> texture, OutlineProperty outline) {
            this.states = states;
            this.texture = texture;
            this.outlineProperty = outline;
        }

        public static CompositeStateBuilder builder() { return new CompositeStateBuilder(); }

        public static class CompositeStateBuilder {
            private final List<RenderStateShard> states = new ArrayList<>();
            private Optional<ResourceLocation> texture = Optional.empty();

            private CompositeStateBuilder add(RenderStateShard s) { states.add(s); return this; }

            public CompositeStateBuilder setTextureState(TextureStateShard s) { texture = s.cutoutTexture(); return add(s); }
            public CompositeStateBuilder setShaderState(ShaderStateShard s) { return add(s); }
            public CompositeStateBuilder setTransparencyState(TransparencyStateShard s) { return add(s); }
            public CompositeStateBuilder setDepthTestState(DepthTestStateShard s) { return add(s); }
            public CompositeStateBuilder setCullState(CullStateShard s) { return add(s); }
            public CompositeStateBuilder setWriteMaskState(WriteMaskStateShard s) { return add(s); }
            public CompositeStateBuilder setOutputState(OutputStateShard s) { return add(s); }

            public CompositeState createCompositeState(boolean outline) {
                return createCompositeState(outline ? OutlineProperty.AFFECTS_OUTLINE : OutlineProperty.NONE);
            }

            CompositeState createCompositeState(OutlineProperty outline) {
                return new CompositeState(List.copyOf(states), texture, outline);
            }
        }
    }

    public static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int size, boolean crumbling,
                            boolean sort, CompositeState state) {
            super(name, format, mode, size, crumbling, sort,
                    () -> state.states.forEach(RenderStateShard::setupRenderState),
                    () -> state.states.forEach(RenderStateShard::clearRenderState));
            this.state = state;
        }

        @Override public Optional<RenderType> outline() {
            return state.outlineProperty == OutlineProperty.AFFECTS_OUTLINE ? state.texture.map(RenderType::outline)
                    : Optional.empty();
        }

        @Override public boolean isOutline() { return state.outlineProperty == OutlineProperty.IS_OUTLINE; }
    }
}
