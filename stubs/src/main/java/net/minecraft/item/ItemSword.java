// Stand-in for Minecraft's ItemSword: a weapon of a tool material, its wear, repaired like the tools.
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

	/** A sword wears by one for each hit. */
	@Override
	public boolean func_77644_a(ItemStack stack, net.minecraft.entity.EntityLivingBase target, net.minecraft.entity.EntityLivingBase attacker) {
		// Only hits wear the sword here; the game's sword also wears by two when it breaks a block
		// with nonzero hardness, which this class does not override.
		stack.func_77972_a(1, attacker);
		return true;
	}

	@Override
	public boolean func_82789_a(ItemStack toRepair, ItemStack repair) {
		return ItemTool.repairsWith(material.getRepairItemStack(), repair) || super.func_82789_a(toRepair, repair);
	}
}
