// Stand-in for Minecraft's ItemModelMesher: the model location of each item and meta.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;

public class ItemModelMesher {
	private final Map<String, ModelResourceLocation> locations = new HashMap<String, ModelResourceLocation>();

	/**
	 * Only stores the location; the game also caches its baked model.
	 */
	public void func_178086_a(Item item, int meta, ModelResourceLocation location) {
		locations.put(item.getRegistryName() + "@" + meta, location);
	}

	public ModelResourceLocation getLocation(Item item, int meta) {
		return locations.get(item.getRegistryName() + "@" + meta);
	}
}
