// Stand-in for FML's FMLClientSetupEvent, written for this project's host (not NeoForge's code).
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLClientSetupEvent extends Event implements IModBusEvent {
}
