// Stand-in for Minecraft's InventoryCrafting: a crafting grid that tells its container when it changes.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public class InventoryCrafting extends InventoryBasic {
	private final Container eventHandler;
	private final int width;

	public InventoryCrafting(Container eventHandler, int width, int height) {
		super("container.crafting", false, width * height);
		this.eventHandler = eventHandler;
		this.width = width;
	}

	public int func_174922_i() {
		return width;
	}

	@Override
	public void func_70299_a(int index, ItemStack stack) {
		super.func_70299_a(index, stack);
		eventHandler.func_75130_a(this);
	}

	@Override
	public ItemStack func_70298_a(int index, int count) {
		ItemStack taken = super.func_70298_a(index, count);
		if (!taken.func_190926_b()) eventHandler.func_75130_a(this);
		return taken;
	}
}
