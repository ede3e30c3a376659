// Stand-in for NeoForge's ViewportEvent (this project's host).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.*;

public abstract class ViewportEvent extends Event {
    public static class RenderFog extends ViewportEvent implements ICancellableEvent {
        private float near, far;

        public RenderFog(float near, float far) { this.near = near; this.far = far; }

        public float getNearPlaneDistance() { return near; }
        public float getFarPlaneDistance() { return far; }
        public void setNearPlaneDistance(float distance) { near = distance; }
        public void setFarPlaneDistance(float distance) { far = distance; }
    }

    public static class ComputeFogColor extends ViewportEvent {
        private float red, green, blue;

        public ComputeFogColor(float red, float green, float blue) { this.red = red; this.green = green; this.blue = blue; }

        public float getRed() { return red; }
        public float getGreen() { return green; }
        public float getBlue() { return blue; }
        public void setRed(float red) { this.red = red; }
        public void setGreen(float green) { this.green = green; }
        public void setBlue(float blue) { this.blue = blue; }
    }
}
