// Stand-in for Forge's Capability: a key for a kind of object a tile entity may offer by side.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
	private final String name;

	public Capability(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
