// Stand-in for Minecraft's InventoryHelper: spills an inventory's stacks as items at a block.
package net.minecraft.inventory;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class InventoryHelper {
	public static void func_180175_a(World world, BlockPos pos, IInventory inventory) {
		for (int i = 0; i < inventory.func_70302_i_(); i++) {
			ItemStack stack = inventory.func_70301_a(i);
			// The game instead scatters each stack in pieces of random size.
			if (!stack.func_190926_b()) Block.func_180635_a(world, pos, stack.func_77946_l());
		}
	}
}
