// Stand-in for Minecraft's EntityDimensions (this project's host).
package net.minecraft.world.entity;

public record EntityDimensions(float width, float height, float eyeHeight) {
    public static EntityDimensions fixed(float width, float height) { return new EntityDimensions(width, height, height * 0.85F); }
}
