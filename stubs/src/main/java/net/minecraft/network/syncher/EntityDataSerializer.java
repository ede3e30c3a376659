// Stand-in for Minecraft's EntityDataSerializer, written for this project's host (not Mojang's code).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default EntityDataAccessor<T> createAccessor(int id) { return new EntityDataAccessor<>(id, this); }
}
