// Stand-in for FML's IModBusEvent, written for this project's host (not NeoForge's code).
package net.neoforged.fml.event;

/** Marks events posted on a mod's own bus. */
public interface IModBusEvent {
}
