// Stand-in for NeoForge's Dist (this project's host).
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
