// Stand-in for NeoForge's IEntityWithComplexSpawn (this project's host).
package net.neoforged.neoforge.entity;

import net.minecraft.network.*;

public interface IEntityWithComplexSpawn {
    void writeSpawnData(RegistryFriendlyByteBuf buffer);
    void readSpawnData(RegistryFriendlyByteBuf buffer);
}
