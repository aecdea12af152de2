/*
 * Plain item that only sets its registry name and creative tab and gives every stack one fixed
 * translation key built from the mod prefix.
 */
package net.ixrafen.vulcanite.item;

import net.ixrafen.vulcanite.Vulcanite;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class ItemVulcanite extends Item {
	
	public ItemVulcanite(String name, CreativeTabs tab) {
		setRegistryName(name);
		func_77637_a(tab);
	}
	
	@Override
	public String func_77667_c(ItemStack itemStack) {
		return "item." + Vulcanite.RESOURCE_PREFIX + "vulcanite";
	}
}
