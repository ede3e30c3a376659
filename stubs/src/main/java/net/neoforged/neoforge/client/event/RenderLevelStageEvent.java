// Stand-in for NeoForge's RenderLevelStageEvent, written for this project's host (not NeoForge's code).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Posted as the world pass of a frame reaches each stage. */
public class RenderLevelStageEvent extends Event {
    private final Stage stage;

    public RenderLevelStageEvent(Stage stage) { this.stage = stage; }

    public Stage getStage() { return stage; }

    public static final class Stage {
        public static final Stage AFTER_SKY = new Stage("after_sky");
        public static final Stage AFTER_ENTITIES = new Stage("after_entities");
        public static final Stage AFTER_PARTICLES = new Stage("after_particles");
        public static final Stage AFTER_LEVEL = new Stage("after_level");
        private final String name;

        private Stage(String name) { this.name = name; }

        @Override public String toString() { return name; }
    }
}
