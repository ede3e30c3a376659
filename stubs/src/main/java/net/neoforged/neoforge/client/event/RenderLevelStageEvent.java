// Stand-in for NeoForge's RenderLevelStageEvent (this project's host).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.*;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;

    public RenderLevelStageEvent(Stage stage) { this.stage = stage; }

    public Stage getStage() { return stage; }

    public static class Stage {
        public static final Stage AFTER_SKY = new Stage();
    }
}
