// Stand-in for Minecraft's CraftingManager: the registered recipes, looked up for a crafting grid.
package net.minecraft.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;

public class CraftingManager {
	public static final List<IRecipe> RECIPES = new ArrayList<IRecipe>();

	public static IRecipe func_192413_b(InventoryCrafting grid, World world) {
		for (IRecipe recipe : RECIPES) if (recipe.func_77569_a(grid, world)) return recipe;
		return null;
	}

	public static ItemStack func_82787_a(InventoryCrafting grid, World world) {
		IRecipe recipe = func_192413_b(grid, world);
		return recipe == null ? ItemStack.field_190927_a : recipe.func_77572_b(grid);
	}

	public static NonNullList<ItemStack> func_180303_b(InventoryCrafting grid, World world) {
		IRecipe recipe = func_192413_b(grid, world);
		if (recipe != null) return recipe.func_179532_b(grid);
		// When nothing matches, the game returns each grid slot's stack; this stub returns all
		// empty stacks.
		return NonNullList.<ItemStack>func_191197_a(grid.func_70302_i_(), ItemStack.field_190927_a);
	}
}
