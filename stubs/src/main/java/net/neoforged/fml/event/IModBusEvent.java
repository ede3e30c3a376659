// Stand-in for FML's IModBusEvent (this project's host).
package net.neoforged.fml.event;

public interface IModBusEvent {}
