// Stand-in for Minecraft's ContainerPlayer: the player's own inventory screen (slots 0-4 the 2x2 crafting grid, whose recipes are not modelled here; 5-8 armour, 9-35 main, 36-44 hotbar, 45 off hand).
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;

public class ContainerPlayer extends Container {
	public final boolean field_75180_g;
	private final EntityPlayer player;

	public ContainerPlayer(InventoryPlayer inventory, boolean localWorld, EntityPlayer player) {
		this.field_75180_g = localWorld;
		this.player = player;
		InventoryBasic craft = new InventoryBasic("container.crafting", false, 5);
		for (int i = 0; i < 5; i++) func_75146_a(new Slot(craft, i, i == 0 ? 154 : 98 + (i - 1) % 2 * 18, i == 0 ? 28 : 18 + (i - 1) / 2 * 18));
		// In this stub these are plain slots that take any item; the game's armour slots take only
		// armour of their own type and hold one item each.
		for (int i = 0; i < 4; i++) func_75146_a(new Slot(inventory, 39 - i, 8, 8 + i * 18));
		for (int i = 0; i < 27; i++) func_75146_a(new Slot(inventory, i + 9, 8 + i % 9 * 18, 84 + i / 9 * 18));
		for (int i = 0; i < 9; i++) func_75146_a(new Slot(inventory, i, 8 + i * 18, 142));
		func_75146_a(new Slot(inventory, 40, 77, 62));
	}

	@Override
	public boolean func_75145_c(EntityPlayer player) {
		return true;
	}

	/** Shift-click: main inventory to hotbar and back; armour and off hand back to the inventory. */
	@Override
	public ItemStack func_82846_b(EntityPlayer player, int index) {
		Slot slot = field_75151_b.get(index);
		if (slot == null || !slot.func_75216_d()) return ItemStack.field_190927_a;
		ItemStack stack = slot.func_75211_c();
		ItemStack copy = stack.func_77946_l();
		// Unlike the game, this stub never sends a shift-clicked piece of armour to its armour
		// slot.
		boolean moved = index >= 9 && index < 36 ? func_75135_a(stack, 36, 45, false)
				: index >= 36 && index < 45 ? func_75135_a(stack, 9, 36, false)
				: func_75135_a(stack, 9, 45, false);
		if (!moved) return ItemStack.field_190927_a;
		if (stack.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a);
		else slot.func_75218_e();
		return copy;
	}
}
