package com.example.examplemod.compat;

import com.example.examplemod.ReturnByDeath;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;

/** Ragdollified: a rewound player's ragdoll. Nothing to do unless that mod is loaded. */
public final class RagdollifiedPRCompat {
    private RagdollifiedPRCompat() {}

    private static boolean warned = false;

    public static void afterRewind(ServerPlayer player) {
        if (!ModList.get().isLoaded("ragdollified")) return;
        if (!warned) {
            warned = true;
            ReturnByDeath.LOGGER.warn("[RBD] Ragdollified is loaded, but this build has no ragdoll clean-up after a rewind.");
        }
    }
}
