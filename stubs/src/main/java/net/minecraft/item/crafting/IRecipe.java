// Stand-in for Minecraft's IRecipe: a crafting recipe that matches a grid and gives a result.
package net.minecraft.item.crafting;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;

/**
 * Every method here is abstract, while the game's interface gives the remaining-items method a
 * default through Forge's hooks.
 */
public interface IRecipe {
	boolean func_77569_a(InventoryCrafting grid, World world);

	ItemStack func_77572_b(InventoryCrafting grid);

	/** What stays in the grid after crafting, slot by slot. */
	NonNullList<ItemStack> func_179532_b(InventoryCrafting grid);
}
