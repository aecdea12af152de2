/*
 * Declares a zero-by-zero panel that adds no slots and always reports its setup as done.
 */
package brad16840.common.gui;

import brad16840.common.StackableContainer;

import net.minecraft.entity.player.EntityPlayer;

/**
 * A panel without slots that keeps a column in place when it has nothing to show.
 */
public class EmptyContainer extends StackableContainer {
	public EmptyContainer() {
		super(0, 0);
	}

	@Override
	public boolean initContainer(EntityPlayer player) {
		return true;
	}
}
