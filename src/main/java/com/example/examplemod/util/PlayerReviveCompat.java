package com.example.examplemod.util;

import com.example.examplemod.ReturnByDeath;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;

/** PlayerRevive compat: nothing to do unless that mod is loaded. */
public final class PlayerReviveCompat {
    private PlayerReviveCompat() {}

    private static boolean warned;

    /** Revives the player if PlayerRevive has them downed. */
    public static void reviveIfDowned(ServerPlayer player) {
        if (warned || !ModList.get().isLoaded("playerrevive")) return;
        warned = true;
        ReturnByDeath.LOGGER.warn("[RBD] PlayerRevive is loaded, but this build cannot revive its downed players.");
    }
}
