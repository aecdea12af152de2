// Stand-in for Forge's DimensionManager: the running save's folder and worlds by dimension.
package net.minecraftforge.common;

import java.io.File;

import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class DimensionManager {
	public static File getCurrentSaveRootDirectory() {
		return FMLCommonHandler.instance().getMinecraftServerInstance().func_71218_a(0).getSaveDirectory();
	}

	public static WorldServer getWorld(int dimension) {
		return FMLCommonHandler.instance().getMinecraftServerInstance().func_71218_a(dimension);
	}
}
