// Stand-in for Minecraft's EntityDataSerializers (this project's host).
package net.minecraft.network.syncher;

public interface EntityDataSerializers {
    EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {};
    EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>() {};
    EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() {};
}
