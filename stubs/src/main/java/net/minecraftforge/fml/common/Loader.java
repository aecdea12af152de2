// Stand-in for FML's Loader: the loaded mods and the one whose code is running now.
package net.minecraftforge.fml.common;

import java.util.ArrayList;
import java.util.List;

public class Loader {
	private static final Loader INSTANCE = new Loader();
	private final List<ModContainer> mods = new ArrayList<ModContainer>();
	private ModContainer active;

	public static Loader instance() {
		return INSTANCE;
	}

	public static boolean isModLoaded(String modid) {
		for (ModContainer mod : INSTANCE.mods) if (mod.getModId().equals(modid)) return true;
		return false;
	}

	public List<ModContainer> getModList() {
		return mods;
	}

	public ModContainer activeModContainer() {
		return active;
	}

	/** The launcher marks whose code runs, so that registry names get that mod's prefix. */
	public ModContainer setActiveModContainer(ModContainer mod) {
		ModContainer old = active;
		active = mod;
		return old;
	}
}
