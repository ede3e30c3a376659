// Stand-in for Minecraft's ResourceProvider (this project's host).
package net.minecraft.server.packs.resources;

public interface ResourceProvider { java.util.Optional<Resource> getResource(net.minecraft.resources.ResourceLocation location); }
