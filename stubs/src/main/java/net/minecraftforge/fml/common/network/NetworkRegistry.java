// Stand-in for FML's NetworkRegistry: each mod's GUI handler, and its channels.
package net.minecraftforge.fml.common.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.ModContainer;

public class NetworkRegistry {
	public static final NetworkRegistry INSTANCE = new NetworkRegistry();
	private final Map<String, IGuiHandler> guiHandlers = new HashMap<String, IGuiHandler>();
	private final Map<String, FMLEventChannel> channels = new HashMap<String, FMLEventChannel>();

	public FMLEventChannel newEventDrivenChannel(String name) {
		FMLEventChannel channel = new FMLEventChannel();
		// A repeated name silently replaces the earlier channel here, whereas FML throws when a
		// channel name is already registered.
		channels.put(name, channel);
		return channel;
	}

	public FMLEventChannel getChannel(String name) {
		return channels.get(name);
	}

	/** The mod is given as its object or its id. */
	public void registerGuiHandler(Object mod, IGuiHandler handler) {
		guiHandlers.put(modId(mod), handler);
	}

	public IGuiHandler getGuiHandler(Object mod) {
		return guiHandlers.get(modId(mod));
	}

	private static String modId(Object mod) {
		if (mod instanceof String) return (String) mod;
		for (ModContainer container : Loader.instance().getModList()) if (container.getMod() == mod) return container.getModId();
		throw new IllegalArgumentException("Not a loaded mod: " + mod);
	}

	public net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper newSimpleChannel(String name) {
		return new net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper(name);
	}

	public void clear() {
		guiHandlers.clear();
		channels.clear();
	}
}
