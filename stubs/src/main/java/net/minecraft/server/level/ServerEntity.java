// Stand-in for Minecraft's ServerEntity (this project's host).
package net.minecraft.server.level;

public record ServerEntity(ServerLevel level, net.minecraft.world.entity.Entity entity) {}
