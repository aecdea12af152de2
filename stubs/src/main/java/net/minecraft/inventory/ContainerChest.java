// Stand-in for Minecraft's ContainerChest: a chest's slots above the player's inventory.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;

public class ContainerChest extends Container {
	private final IInventory lowerChestInventory;

	/**
	 * The game's ContainerChest calls the chest's open hook here and overrides shift-click; this
	 * stub does neither.
	 */
	public ContainerChest(IInventory playerInventory, IInventory chestInventory, EntityPlayer player) {
		this.lowerChestInventory = chestInventory;
		for (int i = 0; i < chestInventory.func_70302_i_(); i++) func_75146_a(new Slot(chestInventory, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
		for (int i = 0; i < 36; i++) func_75146_a(new Slot(playerInventory, i, 8 + i % 9 * 18, 103 + (i < 9 ? 3 : i / 9 - 1) * 18));
	}

	public IInventory func_85151_d() {
		return lowerChestInventory;
	}

	@Override
	public boolean func_75145_c(EntityPlayer player) {
		return lowerChestInventory.func_70300_a(player);
	}
}
