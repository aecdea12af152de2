/*
 * Click toggle: the server flips isRunning through setIsRunning, which saves the state and
 * broadcasts it.
 */
package com.mia.props.common.entities;

import com.mia.props.common.TileProps;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * A prop that a click switches on and off; the server's state reaches the clients.
 */
public class TileBaseSwitchable extends TileProps
{
	@Override
	public boolean onBlockActivated(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ)
	{
		// Only the server and only the main hand flip the state; the client learns the new state
		// from the broadcast.
		if (!world.field_72995_K && hand == EnumHand.MAIN_HAND)
			setIsRunning(!isRunning);
		// Returns true on both sides, so the click is consumed.
		return true;
	}
}
