// Stand-in for Minecraft's Minecraft (this project's host).
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.*;
import com.mojang.blaze3d.platform.*;
import com.rezero.authcore.client.fx.*;
import java.awt.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.particle.*;
import net.minecraft.client.player.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.texture.*;
import net.minecraft.client.sounds.*;
import net.minecraft.util.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;

// A 854x480 frame per tick, GUI scale 2; start, stop, click, saveScreenshot are the host's.
public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480, true);
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int mouseX = -1, mouseY = -1;

    /**
     * Creates the instance on first use, unlike Minecraft, where it is set once when the client
     * starts.
     */
    public static Minecraft getInstance() { return instance == null ? instance = new Minecraft() : instance; }

    public static Minecraft start(LocalPlayer player) {
        getInstance().player = player;
        instance.syncLevel();
        return instance;
    }

    public void stop() { if (instance == this) instance = null; }

    private void syncLevel() {
        if (player != null && (level == null || level.serverLevel() != player.serverLevel()))
            particleEngine.setLevel(level = new ClientLevel(player.serverLevel()));
    }

    public void execute(Runnable task) { tasks.add(task); }

    public void tick() {
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
        syncLevel();
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (!isPaused()) particleEngine.tick();
        mainRenderTarget.clear();
        if (level != null) {
            drawSky();
            levelRenderer.renderLevel(level, player, 1);
        }
        if (screen != null) screen.render(new GuiGraphics(), mouseX, mouseY, 1);
        CoreFx.renderFrame(mainRenderTarget.color);
    }

    private void drawSky() {
        long t = Math.floorMod(level.getDayTime(), 24000L);
        // Minecraft renders a real sky; here the top half is flat fog colour whose day factor is 1
        // until tick 12000, 0 from 13800 to 22200 and linear between, and the bottom half blends
        // toward it only when a fog listener cancels.
        float day = t < 12000 ? 1 : t < 13800 ? 1 - (t - 12000) / 1800F : t < 22200 ? 0 : (t - 22200) / 1800F;
        var c = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(Mth.lerp(day, .02F, .47F), Mth.lerp(day, .03F, .65F), Mth.lerp(day, .09F, 1F)));
        var fog = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(0, 192));
        float f = fog.isCanceled() ? Mth.clamp(1 - fog.getFarPlaneDistance() / 192, 0F, 1F) : 0, r = c.getRed(), g = c.getGreen(), b = c.getBlue();
        Graphics2D g2 = mainRenderTarget.color.createGraphics();
        g2.setColor(new Color(r, g, b));
        g2.fillRect(0, 0, 854, 240);
        g2.setColor(new Color(Mth.lerp(f, .29F * day + .03F, r), Mth.lerp(f, .48F * day + .05F, g), Mth.lerp(f, .2F * day + .03F, b)));
        g2.fillRect(0, 240, 854, 240);
    }

    public void click(double x, double y) {
        mouseX = (int) x;
        mouseY = (int) y;
        if (screen != null) screen.mouseClicked(x, y, 0);
    }

    public void saveScreenshot(Path png) {
        try (NativeImage image = Screenshot.takeScreenshot(mainRenderTarget)) {
            image.writeToFile(png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void setScreen(Screen next) {
        screen = next;
        // Never notifies the old screen, as Minecraft's setScreen does before switching.
        if (next != null) next.init(this, 427, 240);
    }

    public boolean isPaused() { return screen != null && screen.isPauseScreen(); }
    public User getUser() { return new User(); }
    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }
    public TextureManager getTextureManager() { return textureManager; }
    public SoundManager getSoundManager() { return soundManager; }
    public MusicManager getMusicManager() { return musicManager; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
}
