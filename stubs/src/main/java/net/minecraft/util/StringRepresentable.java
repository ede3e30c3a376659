// Stand-in for Minecraft's StringRepresentable, written for this project's host (not Mojang's code).
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
