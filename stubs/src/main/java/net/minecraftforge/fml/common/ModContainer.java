// Stand-in for FML's ModContainer: one loaded mod, its id, name, version and object.
package net.minecraftforge.fml.common;

public class ModContainer {
	private final Mod mod;
	private final Object instance;

	public ModContainer(Mod mod, Object instance) {
		this.mod = mod;
		this.instance = instance;
	}

	public String getModId() {
		return mod.modid();
	}

	public String getName() {
		return mod.name();
	}

	public String getVersion() {
		return mod.version();
	}

	/** The mod's IModGuiFactory class name, or "" for none. */
	public String getGuiClassName() {
		return mod.guiFactory();
	}

	public Object getMod() {
		return instance;
	}
}
