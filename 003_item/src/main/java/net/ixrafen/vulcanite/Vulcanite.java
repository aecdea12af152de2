/*
 * Mod entry point: in pre-init it loads Properties from Forge's suggested config file, then puts
 * ModItems on the event bus so its item registry handler runs later.
 */
package net.ixrafen.vulcanite;

import net.ixrafen.vulcanite.init.ModItems;
import net.ixrafen.vulcanite.lib.Properties;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

@Mod(modid = Vulcanite.MODID, name = "Vulcanite", version = "1.0", acceptedMinecraftVersions = "[1.12.2]")
public class Vulcanite {

	public static final String MODID = "vulcanite";

	/**
	 * Placed between "item." and each item's key, so translation keys read "item.vulcanite:<name>".
	 */
	public static final String RESOURCE_PREFIX = MODID + ":";

	@Mod.EventHandler
	public void preInit(FMLPreInitializationEvent event) {
		// The flint reads its durability from the config in its constructor, so the config is
		// loaded here, before the item registry event makes any item.
		Properties.load(event.getSuggestedConfigurationFile());
		// Registering the class rather than an instance means only its static handlers are
		// subscribed.
		MinecraftForge.EVENT_BUS.register(ModItems.class);
	}
}
