/*
 * Hoe built from the given tool material, with a fixed translation key and no tooltip of its own.
 */
package net.ixrafen.vulcanite.item;

import net.ixrafen.vulcanite.Vulcanite;
import net.ixrafen.vulcanite.init.ModItems;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemHoe;
import net.minecraft.item.ItemStack;

public class ItemVulcaniteHoe extends ItemHoe {

	public ItemVulcaniteHoe(String name, Item.ToolMaterial material, CreativeTabs tab) {
		super(material);
		this.setRegistryName(name);
		this.func_77637_a(tab);
	}
	
	@Override
	public String func_77667_c(ItemStack stack) {
		return "item." + Vulcanite.RESOURCE_PREFIX + "vulcanite_hoe";
	}
	
	@Override
	public boolean func_82789_a(ItemStack toRepair, ItemStack repair) {
        // A vulcanite-item stack repairs it whatever that stack's damage; anything else goes to
        // the superclass check.
        return ItemStack.func_185132_d(repair, new ItemStack(ModItems.vulcaniteItem)) ? true : super.func_82789_a(toRepair, repair);
	}
}
