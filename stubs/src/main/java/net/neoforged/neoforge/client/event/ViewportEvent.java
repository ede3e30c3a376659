// Stand-in for NeoForge's ViewportEvent, written for this project's host (not NeoForge's code).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class ViewportEvent extends Event {
    /** Fog distances; cancel the event to have the changed distances used. */
    public static class RenderFog extends ViewportEvent implements ICancellableEvent {
        private float nearPlaneDistance, farPlaneDistance;

        public RenderFog(float nearPlaneDistance, float farPlaneDistance) {
            this.nearPlaneDistance = nearPlaneDistance;
            this.farPlaneDistance = farPlaneDistance;
        }

        public float getFarPlaneDistance() { return farPlaneDistance; }
        public float getNearPlaneDistance() { return nearPlaneDistance; }
        public void setFarPlaneDistance(float distance) { farPlaneDistance = distance; }
        public void setNearPlaneDistance(float distance) { nearPlaneDistance = distance; }
    }

    public static class ComputeFogColor extends ViewportEvent {
        private float red, green, blue;

        public ComputeFogColor(float red, float green, float blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public float getRed() { return red; }
        public float getGreen() { return green; }
        public float getBlue() { return blue; }
        public void setRed(float red) { this.red = red; }
        public void setGreen(float green) { this.green = green; }
        public void setBlue(float blue) { this.blue = blue; }
    }
}
