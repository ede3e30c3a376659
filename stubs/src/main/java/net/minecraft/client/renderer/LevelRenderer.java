// Stand-in for Minecraft's LevelRenderer (this project's host).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.*;
import com.mojang.blaze3d.vertex.*;
import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.world.entity.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;

public class LevelRenderer {
    private final RenderTarget entityTarget = new RenderTarget(854, 480, true);
    private final MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
    private final OutlineBufferSource outlines = new OutlineBufferSource(buffers);
    private Map<String, Integer> frame = new HashMap<>();
    public Map<String, Integer> lastFrameVertices = frame;

    public RenderTarget entityTarget() { return entityTarget; }
    public void drawn(String renderType) { frame.merge(renderType, 1, Integer::sum); }

    public void renderLevel(ClientLevel level, Entity camera, float partialTick) {
        frame = new HashMap<>();
        entityTarget.clear();
        // Only this one stage is posted; Minecraft posts every render stage.
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY));
        var dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        dispatcher.prepare(camera);
        var cam = camera.getEyePosition();
        PoseStack pose = new PoseStack();
        for (Entity e : level.entitiesForRendering()) {
            var r = dispatcher.getRenderer(e);
            if (e == camera || e.isRemoved() || r == null || !r.shouldRender(e, cam.x, cam.y, cam.z)) continue;
            pose.pushPose();
            pose.translate((float) (e.getX() - cam.x), (float) (e.getY() - cam.y), (float) (e.getZ() - cam.z));
            // Every entity is drawn at full brightness and no terrain is drawn, unlike Minecraft,
            // which lights entities by their position.
            r.render(e, e.getYRot(), partialTick, pose, e.isCurrentlyGlowing() ? outlines : buffers, LightTexture.FULL_BRIGHT);
            pose.popPose();
        }
        lastFrameVertices = frame;
    }
}
