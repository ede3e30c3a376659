// Stand-in for Minecraft's ResourceProvider, written for this project's host (not Mojang's code).
package net.minecraft.server.packs.resources;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceProvider {
    Optional<Resource> getResource(ResourceLocation location);
}
