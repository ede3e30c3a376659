// Stand-in for Minecraft's Minecraft (the client), written for this project's host (not Mojang's code).
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.rezero.authcore.client.fx.CoreFx;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The integrated client: the local player, a client level over its server level, the open screen, sounds,
 * particles, textures and one rendered frame per tick (world backdrop, entity pass, screen, screen effects).
 */
public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final LevelRenderer levelRenderer;
    private final Window window = new Window(854, 480, 2);
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480, true);
    private final User user = new User("Dev", UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)));
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(entityModels);
    private final MultiBufferSource.BufferSource guiBuffers = MultiBufferSource.immediate(new ByteBufferBuilder(786432));
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private double mouseX = -1, mouseY = -1;

    private Minecraft() {
        mainRenderTarget.bindWrite(true);
        levelRenderer = new LevelRenderer(this);
    }

    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** Stand-in: the host attaches the logged-in local player (again after it is replaced). */
    public static Minecraft start(LocalPlayer player) {
        Minecraft mc = getInstance();
        mc.player = player;
        mc.level = new ClientLevel(player.serverLevel(), mc);
        mc.particleEngine.setLevel(mc.level);
        return mc;
    }

    /** Stand-in: the host shuts the client down; the next getInstance() starts a fresh one. */
    public void stop() {
        if (screen != null) screen.removed();
        screen = null;
        tasks.clear();
        textureManager.close();
        if (instance == this) instance = null;
    }

    public void execute(Runnable task) { tasks.add(task); }

    /** One client tick: queued tasks, the screen, ClientTickEvent.Post, particles, then one frame. */
    public void tick() {
        for (int n = tasks.size(); n > 0 && !tasks.isEmpty(); n--) tasks.poll().run();
        if (player != null && (level == null || level.serverLevel() != player.serverLevel())) {
            level = new ClientLevel(player.serverLevel(), this);
            particleEngine.setLevel(level);
        }
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (!isPaused()) particleEngine.tick();
        renderFrame();
    }

    private void renderFrame() {
        mainRenderTarget.clear();
        mainRenderTarget.bindWrite(true);
        if (level != null && player != null) {
            drawWorldBackdrop();
            levelRenderer.renderLevel(level, player, 1.0F);
        }
        if (screen != null) {
            GuiGraphics g = new GuiGraphics(this, guiBuffers);
            screen.renderWithTooltip(g, (int) mouseX, (int) mouseY, 1.0F);
            g.flush();
        }
        CoreFx.renderFrame(mainRenderTarget.color);
    }

    /** Sky by time of day, ground below the horizon; fog events may tint and close in the view. */
    private void drawWorldBackdrop() {
        long t = Math.floorMod(level.getDayTime(), 24000L);
        float day = t < 12000 ? 1F : t < 13800 ? 1F - (t - 12000) / 1800F : t < 22200 ? 0F : (t - 22200) / 1800F;
        float[] sky = {Mth.lerp(day, 0.02F, 0.47F), Mth.lerp(day, 0.03F, 0.65F), Mth.lerp(day, 0.09F, 1.0F)};
        ViewportEvent.ComputeFogColor fogColor = new ViewportEvent.ComputeFogColor(sky[0], sky[1], sky[2]);
        NeoForge.EVENT_BUS.post(fogColor);
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(0.0F, 192.0F);
        NeoForge.EVENT_BUS.post(fog);
        float far = fog.isCanceled() ? fog.getFarPlaneDistance() : 192.0F;
        float fogAmount = Mth.clamp(1.0F - far / 192.0F, 0.0F, 1.0F);
        Color fogC = new Color(Mth.clamp(fogColor.getRed(), 0, 1), Mth.clamp(fogColor.getGreen(), 0, 1),
                Mth.clamp(fogColor.getBlue(), 0, 1));
        Color ground = new Color(Mth.lerp(fogAmount, 0.29F * day + 0.03F, fogC.getRed() / 255F),
                Mth.lerp(fogAmount, 0.48F * day + 0.05F, fogC.getGreen() / 255F),
                Mth.lerp(fogAmount, 0.2F * day + 0.03F, fogC.getBlue() / 255F));
        Graphics2D g = mainRenderTarget.color.createGraphics();
        int w = mainRenderTarget.width, h = mainRenderTarget.height;
        g.setPaint(new java.awt.GradientPaint(0, 0, new Color(sky[0], sky[1], sky[2]), 0, h / 2F, fogC));
        g.fillRect(0, 0, w, h / 2);
        g.setColor(ground);
        g.fillRect(0, h / 2, w, h - h / 2);
        g.dispose();
    }

    /** Stand-in: a click on the open screen at GUI coordinates. */
    public void click(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (screen != null) screen.mouseClicked(x, y, 0);
    }

    /** Stand-in: writes the last frame as a PNG. */
    public void saveScreenshot(Path png) {
        try (var image = Screenshot.takeScreenshot(mainRenderTarget)) {
            image.writeToFile(png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public boolean isPaused() { return screen != null && screen.isPauseScreen(); }

    public User getUser() { return user; }
    public Window getWindow() { return window; }
    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }
    public TextureManager getTextureManager() { return textureManager; }
    public SoundManager getSoundManager() { return soundManager; }
    public MusicManager getMusicManager() { return musicManager; }
    public EntityModelSet getEntityModels() { return entityModels; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
}
