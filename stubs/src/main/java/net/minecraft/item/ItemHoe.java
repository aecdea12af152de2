// Stand-in for Minecraft's ItemHoe: a tool of a material, repaired like the other tools.
package net.minecraft.item;

import net.minecraft.creativetab.CreativeTabs;

public class ItemHoe extends Item {
	protected Item.ToolMaterial field_77843_a;

	public ItemHoe(Item.ToolMaterial material) {
		this.field_77843_a = material;
		func_77625_d(1);
		func_77656_e(material.func_77997_a());
		// This class does not override the use-on-block method, so unlike the game's hoe it tills
		// nothing.
		func_77637_a(CreativeTabs.field_78040_i);
	}

	@Override
	public boolean func_82789_a(ItemStack toRepair, ItemStack repair) {
		return ItemTool.repairsWith(field_77843_a.getRepairItemStack(), repair) || super.func_82789_a(toRepair, repair);
	}
}
