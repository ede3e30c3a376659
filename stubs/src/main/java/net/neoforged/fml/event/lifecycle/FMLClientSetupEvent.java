// Stand-in for FML's FMLClientSetupEvent (this project's host).
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.*;
import net.neoforged.fml.event.*;

public class FMLClientSetupEvent extends Event implements IModBusEvent {}
