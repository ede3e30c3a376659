// Stand-in for FML's ModConfig (this project's host).
package net.neoforged.fml.config;

// Only its Type.
public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP;

        public String extension() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
}
