// Stand-in for FML's ModList (this project's host).
package net.neoforged.fml;

import java.util.*;

public class ModList {
    static final ModList INSTANCE = new ModList();
    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String modId) { return Set.of("minecraft", "neoforge", "returnbydeath", "reauthcore").contains(modId); }
}
