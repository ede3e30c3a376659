// Stand-in for FML's IConfigSpec, written for this project's host (not NeoForge's code).
package net.neoforged.fml.config;

public interface IConfigSpec {
}
