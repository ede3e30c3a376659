// Stand-in for Minecraft's Clearable (this project's host).
package net.minecraft.world;

public interface Clearable {
    void clearContent();
    static void tryClear(Object object) { if (object instanceof Clearable c) c.clearContent(); }
}
