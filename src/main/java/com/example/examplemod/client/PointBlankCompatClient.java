package com.example.examplemod.client;

import com.example.examplemod.ReturnByDeath;

import net.neoforged.fml.ModList;

/** Point Blank (guns) compatibility on a rewind: nothing to reset yet. */
public final class PointBlankCompatClient {

    public static void onRewind() {
        if (ModList.get().isLoaded("pointblank")) ReturnByDeath.LOGGER.debug("[RBD] Point Blank present; no client reset needed.");
    }
}
