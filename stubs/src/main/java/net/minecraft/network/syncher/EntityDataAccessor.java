// Stand-in for Minecraft's EntityDataAccessor, written for this project's host (not Mojang's code).
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
