// Stand-in for Minecraft's LevelRenderer, written for this project's host (not Mojang's code).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

/** The world pass of a frame: stages, and every entity with a renderer drawn into counting buffers. */
public class LevelRenderer {
    private final Minecraft minecraft;
    private final RenderTarget entityTarget;
    private final MultiBufferSource.BufferSource buffers = MultiBufferSource.immediate(new ByteBufferBuilder(786432));
    private final OutlineBufferSource outlines = new OutlineBufferSource(buffers);
    private Map<String, Integer> frame = new LinkedHashMap<>();
    /** Stand-in: vertices drawn in the last frame, by render type name. */
    public Map<String, Integer> lastFrameVertices = Map.of();
    /** Stand-in: entities drawn in the last frame. */
    public int lastFrameEntities;

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        RenderTarget main = minecraft.getMainRenderTarget();
        this.entityTarget = new RenderTarget(main.width, main.height, true);
    }

    public RenderTarget entityTarget() { return entityTarget; }

    /** Stand-in: a batch reports what it drew. */
    public void drawn(String renderType, int vertices) { frame.merge(renderType, vertices, Integer::sum); }

    public void renderLevel(ClientLevel level, Entity camera, float partialTick) {
        frame = new LinkedHashMap<>();
        PoseStack pose = new PoseStack();
        stage(RenderLevelStageEvent.Stage.AFTER_SKY);
        EntityRenderDispatcher dispatcher = minecraft.getEntityRenderDispatcher();
        dispatcher.prepare(camera);
        Vec3 cam = dispatcher.cameraPosition();
        entityTarget.clear();
        int count = 0;
        for (Entity e : level.entitiesForRendering()) {
            if (e == camera || e.isRemoved()) continue;
            if (renderEntity(dispatcher, e, cam, partialTick, pose)) count++;
        }
        buffers.endBatch();
        outlines.endOutlineBatch();
        stage(RenderLevelStageEvent.Stage.AFTER_ENTITIES);
        stage(RenderLevelStageEvent.Stage.AFTER_PARTICLES);
        stage(RenderLevelStageEvent.Stage.AFTER_LEVEL);
        minecraft.getMainRenderTarget().bindWrite(false);
        lastFrameEntities = count;
        lastFrameVertices = Map.copyOf(frame);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private boolean renderEntity(EntityRenderDispatcher dispatcher, Entity e, Vec3 cam, float partialTick, PoseStack pose) {
        EntityRenderer renderer = dispatcher.getRenderer(e);
        if (renderer == null || !renderer.shouldRender(e, cam.x, cam.y, cam.z)) return false;
        MultiBufferSource source = buffers;
        if (e.isCurrentlyGlowing()) {
            int c = e.getTeamColor();
            outlines.setColor(c >> 16 & 0xFF, c >> 8 & 0xFF, c & 0xFF, 255);
            source = outlines;
        }
        pose.pushPose();
        pose.translate(e.getX() - cam.x, e.getY() - cam.y, e.getZ() - cam.z);
        renderer.render(e, e.getYRot(), partialTick, pose, source, LightTexture.FULL_BRIGHT);
        pose.popPose();
        return true;
    }

    private void stage(RenderLevelStageEvent.Stage stage) {
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage));
    }
}
