package com.example.examplemod;

import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * World-wide state of the mod, kept with the overworld's data
 * ({@code data/returnbydeath.dat}): the single-holder claim.
 */
public class RbdSavedData extends SavedData {
    private static final String NAME = ReturnByDeath.MODID;
    private static final String SINGLE_HOLDER_TAG = "SingleHolder";

    private UUID singleHolder;

    public RbdSavedData() {}

    public static RbdSavedData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(RbdSavedData::new, RbdSavedData::load, null), NAME);
    }

    /** The player who claimed Return by Death under rbdSingleHolder, or null. */
    public UUID getSingleHolder() {
        return singleHolder;
    }

    public void setSingleHolder(UUID id) {
        singleHolder = id;
        setDirty();
    }

    public void clearSingleHolder() {
        if (singleHolder == null) return;
        singleHolder = null;
        setDirty();
    }

    public static RbdSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        RbdSavedData data = new RbdSavedData();
        if (tag.hasUUID(SINGLE_HOLDER_TAG)) data.singleHolder = tag.getUUID(SINGLE_HOLDER_TAG);
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        if (singleHolder != null) tag.putUUID(SINGLE_HOLDER_TAG, singleHolder);
        return tag;
    }
}
