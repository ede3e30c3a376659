// Stand-in for Minecraft's DataComponentType (this project's host).
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {}
