// Stand-in for Minecraft's ItemSword: a weapon of a tool material, repaired like the tools.
package net.minecraft.item;

import net.minecraft.creativetab.CreativeTabs;

public class ItemSword extends Item {
	private final Item.ToolMaterial material;
	private final float attackDamage;

	public ItemSword(Item.ToolMaterial material) {
		this.material = material;
		this.attackDamage = 3.0F + material.func_78000_c();
		func_77625_d(1);
		func_77656_e(material.func_77997_a());
		func_77637_a(CreativeTabs.field_78037_j);
	}

	public float func_150931_i() {
		return attackDamage;
	}

	@Override
	public boolean func_82789_a(ItemStack toRepair, ItemStack repair) {
		return ItemTool.repairsWith(material.getRepairItemStack(), repair) || super.func_82789_a(toRepair, repair);
	}
}
