/*
 * Logs one warning, on the first afterRewind call made while the ragdollified mod is loaded, and
 * otherwise does nothing.
 */
package com.example.examplemod.compat;

import com.example.examplemod.ReturnByDeath;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;

/** Ragdollified compat: nothing to do unless that mod is loaded. */
public final class RagdollifiedPRCompat {
    private RagdollifiedPRCompat() {}

    private static boolean warned;

    public static void afterRewind(ServerPlayer player) {
        if (warned || !ModList.get().isLoaded("ragdollified")) return;
        warned = true;
        ReturnByDeath.LOGGER.warn("[RBD] Ragdollified is loaded, but this build has no ragdoll clean-up after a rewind.");
    }
}
