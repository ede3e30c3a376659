// Stand-in for Minecraft's ServerEntity, written for this project's host (not Mojang's code).
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;

public record ServerEntity(ServerLevel level, Entity entity) {
}
