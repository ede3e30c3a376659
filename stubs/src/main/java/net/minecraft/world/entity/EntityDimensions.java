// Stand-in for Minecraft's EntityDimensions, written for this project's host (not Mojang's code).
package net.minecraft.world.entity;

public record EntityDimensions(float width, float height, float eyeHeight, boolean fixed) {
    public static EntityDimensions fixed(float width, float height) { return new EntityDimensions(width, height, height * 0.85F, true); }
    public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height, height * 0.85F, false); }
    public EntityDimensions withEyeHeight(float eye) { return new EntityDimensions(width, height, eye, fixed); }
}
