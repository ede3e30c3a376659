// Stand-in for FML's IExtensionPoint (this project's host).
package net.neoforged.fml;

public interface IExtensionPoint {
}
