// Stand-in for Minecraft's PackResources, written for this project's host (not Mojang's code).
package net.minecraft.server.packs;

public interface PackResources {
}
