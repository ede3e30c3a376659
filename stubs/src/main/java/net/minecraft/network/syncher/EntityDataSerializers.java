// Stand-in for Minecraft's EntityDataSerializers, written for this project's host (not Mojang's code).
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Byte> BYTE = new EntityDataSerializer<>() {};

    private EntityDataSerializers() {}
}
