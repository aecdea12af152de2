// Stand-in for Minecraft's InventoryCraftResult: the one result slot of a crafting grid.
package net.minecraft.inventory;

public class InventoryCraftResult extends InventoryBasic {
	/**
	 * Taking from this slot splits by count in this stub; the game's result slot always hands over
	 * its whole stack.
	 */
	public InventoryCraftResult() {
		super("Result", false, 1);
	}
}
