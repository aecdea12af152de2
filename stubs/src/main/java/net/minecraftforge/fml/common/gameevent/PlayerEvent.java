// Stand-in for FML's PlayerEvent: a player logs in or out.
package net.minecraftforge.fml.common.gameevent;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.Event;

public class PlayerEvent extends Event {
	public final EntityPlayer player;

	public PlayerEvent(EntityPlayer player) {
		this.player = player;
	}

	public static class PlayerLoggedInEvent extends PlayerEvent {
		public PlayerLoggedInEvent(EntityPlayer player) {
			super(player);
		}
	}

	public static class ItemCraftedEvent extends PlayerEvent {
		public final net.minecraft.item.ItemStack crafting;
		public final net.minecraft.inventory.IInventory craftMatrix;

		public ItemCraftedEvent(EntityPlayer player, net.minecraft.item.ItemStack crafting, net.minecraft.inventory.IInventory craftMatrix) {
			super(player);
			this.crafting = crafting;
			this.craftMatrix = craftMatrix;
		}
	}

	public static class PlayerLoggedOutEvent extends PlayerEvent {
		public PlayerLoggedOutEvent(EntityPlayer player) {
			super(player);
		}
	}
}
