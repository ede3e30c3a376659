// Stand-in for FML's IExtensionPoint, written for this project's host (not NeoForge's code).
package net.neoforged.fml;

public interface IExtensionPoint {
}
