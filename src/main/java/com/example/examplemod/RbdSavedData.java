/*
 * Keeps one optional UUID in the overworld's data storage under the mod id, created empty the
 * first time get is called. setSingleHolder marks the data dirty so the change is written; save
 * writes the key only when a holder is set, and load reads it back, so a missing key means no
 * holder.
 */
package com.example.examplemod;

import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** The mod's world state ({@code data/returnbydeath.dat}): the single-holder claim. */
public class RbdSavedData extends SavedData {
    private UUID singleHolder;

    public static RbdSavedData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(RbdSavedData::new, RbdSavedData::load, null), ReturnByDeath.MODID);
    }

    /** Who claimed Return by Death under rbdSingleHolder, or null. */
    public UUID getSingleHolder() {
        return singleHolder;
    }

    public void setSingleHolder(UUID id) {
        singleHolder = id;
        setDirty();
    }

    public void clearSingleHolder() {
        // Skips the write and the dirty mark when no holder was set.
        if (singleHolder != null) setSingleHolder(null);
    }

    public static RbdSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        RbdSavedData data = new RbdSavedData();
        if (tag.hasUUID("SingleHolder")) data.singleHolder = tag.getUUID("SingleHolder");
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        if (singleHolder != null) tag.putUUID("SingleHolder", singleHolder);
        return tag;
    }
}
