// Stand-in for FML's ModList, written for this project's host (not NeoForge's code).
package net.neoforged.fml;

import java.util.Set;

/** The mods present: the game, the loader, this mod and Re:AuthCore; no others. */
public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = Set.of("minecraft", "neoforge", "returnbydeath", "reauthcore");

    private ModList() {}

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }
}
