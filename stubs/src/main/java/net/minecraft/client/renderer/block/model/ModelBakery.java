// Stand-in for Minecraft's ModelBakery: the model variants registered for each item.
package net.minecraft.client.renderer.block.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

public class ModelBakery {
	public static final Map<Item, List<ResourceLocation>> VARIANTS = new HashMap<Item, List<ResourceLocation>>();

	public static void registerItemVariants(Item item, ResourceLocation... names) {
		if (!VARIANTS.containsKey(item)) VARIANTS.put(item, new ArrayList<ResourceLocation>());
		for (ResourceLocation name : names) VARIANTS.get(item).add(name);
	}
}
