// Stand-in for FML's IConfigSpec (this project's host).
package net.neoforged.fml.config;

public interface IConfigSpec {
}
