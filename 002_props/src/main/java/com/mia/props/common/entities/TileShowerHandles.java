/*
 * Handles pass their new state to the first TileShowerHead above them.
 */
package com.mia.props.common.entities;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

/**
 * Shower handles, turned on and off by a click; they switch the nearest shower head straight above them.
 */
public class TileShowerHandles extends TileBaseSwitchable
{
	@Override
	public void setIsRunning(boolean running)
	{
		super.setIsRunning(running);
		// The client only takes the state for these handles; the search runs on the server.
		if (field_145850_b == null || field_145850_b.field_72995_K)
			return;
		// Walks up from the block above to the world's height and stops at the first shower head,
		// whose own setIsRunning saves and broadcasts the state. Without a shower head, nothing
		// else changes.
		for (BlockPos pos = field_174879_c.func_177984_a(); pos.func_177956_o() < field_145850_b.func_72800_K(); pos = pos.func_177984_a())
		{
			TileEntity tile = field_145850_b.func_175625_s(pos);
			if (tile instanceof TileShowerHead)
			{
				((TileShowerHead) tile).setIsRunning(running);
				return;
			}
		}
	}
}
