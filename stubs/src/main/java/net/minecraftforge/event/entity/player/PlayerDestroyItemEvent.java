// Stand-in for Forge's PlayerDestroyItemEvent: a stack in a player's hand was used up.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;

public class PlayerDestroyItemEvent extends PlayerEvent {
	private final ItemStack original;
	private final EnumHand hand;

	public PlayerDestroyItemEvent(EntityPlayer player, ItemStack original, EnumHand hand) {
		super(player);
		this.original = original;
		this.hand = hand;
	}

	public ItemStack getOriginal() {
		return original;
	}

	public EnumHand getHand() {
		return hand;
	}
}
