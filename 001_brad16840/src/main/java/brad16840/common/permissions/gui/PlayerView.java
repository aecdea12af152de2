package brad16840.common.permissions.gui;

import brad16840.common.StackableContainer;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;

/**
 * The panel of GUI 7 over a player's permission data. It has no slots; its screen is not written
 * yet.
 */
public class PlayerView extends StackableContainer {
	public NBTTagCompound data;

	public PlayerView(NBTTagCompound data) {
		super(176, 100);
		this.data = data;
	}

	@Override
	public boolean initContainer(EntityPlayer player) {
		return true;
	}
}
