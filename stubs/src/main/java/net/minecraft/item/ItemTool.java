// Stand-in for Minecraft's ItemTool: a tool of a material, its durability, its wear and its repair rule.
package net.minecraft.item;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraftforge.oredict.OreDictionary;

public class ItemTool extends Item {
	protected Item.ToolMaterial field_77862_b;
	protected float field_77864_a;
	protected float field_77865_bY;
	protected float field_185065_c;

	protected ItemTool(float attackDamage, float attackSpeed, Item.ToolMaterial material) {
		this.field_77862_b = material;
		this.field_77864_a = material.func_77998_b();
		this.field_77865_bY = attackDamage + material.func_78000_c();
		this.field_185065_c = attackSpeed;
		func_77625_d(1);
		func_77656_e(material.func_77997_a());
		func_77637_a(CreativeTabs.field_78040_i);
	}

	/** A tool wears by one for each block it breaks (the stand-in's blocks keep no hardness). */
	@Override
	public boolean func_179218_a(ItemStack stack, net.minecraft.world.World world, net.minecraft.block.state.IBlockState state, net.minecraft.util.math.BlockPos pos, net.minecraft.entity.EntityLivingBase entity) {
		// The game skips this wear on the client world; the stub wears on both sides.
		stack.func_77972_a(1, entity);
		return true;
	}

	/** A tool wears by two for each hit. */
	@Override
	public boolean func_77644_a(ItemStack stack, net.minecraft.entity.EntityLivingBase target, net.minecraft.entity.EntityLivingBase attacker) {
		stack.func_77972_a(2, attacker);
		return true;
	}

	@Override
	public boolean func_82789_a(ItemStack toRepair, ItemStack repair) {
		return repairsWith(field_77862_b.getRepairItemStack(), repair) || super.func_82789_a(toRepair, repair);
	}

	static boolean repairsWith(ItemStack material, ItemStack repair) {
		return !material.func_190926_b() && OreDictionary.itemMatches(material, repair, false);
	}
}
