// Stand-in for FML's FMLClientHandler: the client's services; here a mod's config screen factory, as the mod list's Config button gets it.
package net.minecraftforge.fml.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.ModContainer;

public class FMLClientHandler {
	private static final FMLClientHandler INSTANCE = new FMLClientHandler();

	public static FMLClientHandler instance() {
		return INSTANCE;
	}

	/** A factory of the class the mod's guiFactory names, initialised for the client; null when the mod names none. */
	public IModGuiFactory getGuiFactoryFor(ModContainer mod) {
		if (mod.getGuiClassName().isEmpty()) return null;
		try {
			// A new factory is made and initialised on every call; FML makes each mod's factory
			// once while the client loads and then returns that same one.
			IModGuiFactory factory = (IModGuiFactory) Class.forName(mod.getGuiClassName()).newInstance();
			factory.initialize(Minecraft.func_71410_x());
			return factory;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("Cannot make the config screen factory of " + mod.getModId(), e);
		}
	}
}
