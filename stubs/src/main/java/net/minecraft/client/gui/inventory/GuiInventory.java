// Stand-in for Minecraft's GuiInventory: the player's own inventory screen over the player's inventory container.
package net.minecraft.client.gui.inventory;

import net.minecraft.entity.player.EntityPlayer;

public class GuiInventory extends GuiContainer {
	public GuiInventory(EntityPlayer player) {
		super(player.field_71069_bz);
	}

	/**
	 * Draws nothing here, unlike Minecraft, which draws the inventory background and the player.
	 */
	@Override
	protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
	}
}
