// Stand-in for NeoForge's Dist, written for this project's host (not NeoForge's code).
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;

    public boolean isClient() { return this == CLIENT; }
}
