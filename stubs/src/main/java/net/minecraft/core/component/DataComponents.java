// Stand-in for Minecraft's DataComponents (this project's host).
package net.minecraft.core.component;

public interface DataComponents {
    DataComponentType<net.minecraft.world.item.component.CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data");
}
