// Stand-in for Forge's ForgeHooksClient: which tile entity renderer draws an item and meta.
package net.minecraftforge.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntity;

public class ForgeHooksClient {
	public static final Map<String, Class<? extends TileEntity>> itemRenderers = new HashMap<String, Class<? extends TileEntity>>();

	public static void registerTESRItemStack(Item item, int meta, Class<? extends TileEntity> type) {
		itemRenderers.put(item.getRegistryName() + "@" + meta, type);
	}
}
