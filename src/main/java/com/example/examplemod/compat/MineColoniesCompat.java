package com.example.examplemod.compat;

import com.example.examplemod.ModConfig;
import com.example.examplemod.ReturnByDeath;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModList;

/** MineColonies rollback (enableMineColonies): not in this build, which says so once. */
public final class MineColoniesCompat {
    private MineColoniesCompat() {}

    private static boolean warned;

    /** Captures the colonies at a checkpoint. */
    public static void capture(MinecraftServer server) {
        unsupported();
    }

    /** Puts the colonies back at a rewind. */
    public static void restore(MinecraftServer server) {
        unsupported();
    }

    private static void unsupported() {
        if (warned || !ModConfig.MINECOLONIES.get() || !ModList.get().isLoaded("minecolonies")) return;
        warned = true;
        ReturnByDeath.LOGGER.warn("[RBD] MineColonies is loaded, but this build has no colony rollback; colonies are left as they are.");
    }
}
