package com.example.examplemod.client;

import net.neoforged.fml.ModList;

/**
 * Point Blank (guns) compatibility on a rewind. Point Blank is not part of
 * this program, so while it is absent this does nothing.
 */
public final class PointBlankCompatClient {

    private static final String MOD_ID = "pointblank";

    private PointBlankCompatClient() {}

    public static void onRewind() {
        if (!ModList.get().isLoaded(MOD_ID)) return;
        // Point Blank present: its client state would be reset here; there is no integration to call yet.
        com.example.examplemod.ReturnByDeath.LOGGER.debug("[RBD] Point Blank present; no client reset needed.");
    }
}
