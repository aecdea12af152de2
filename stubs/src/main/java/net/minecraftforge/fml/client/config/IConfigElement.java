// Stand-in for Forge's IConfigElement: one entry of a config screen, its name, kind and value.
package net.minecraftforge.fml.client.config;

public interface IConfigElement {
	String getName();

	ConfigGuiType getType();

	Object get();

	void set(Object value);
}
