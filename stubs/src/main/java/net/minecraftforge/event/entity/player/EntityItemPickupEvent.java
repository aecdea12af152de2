// Stand-in for Forge's EntityItemPickupEvent: a player is about to pick up an item entity; ALLOW means it is taken whole.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;

public class EntityItemPickupEvent extends PlayerEvent {
	private final EntityItem item;

	public EntityItemPickupEvent(EntityPlayer player, EntityItem item) {
		super(player);
		this.item = item;
	}

	public EntityItem getItem() {
		return item;
	}
}
