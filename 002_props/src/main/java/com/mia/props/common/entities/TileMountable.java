/*
 * Seating: a click on the server spawns an EntityChairMount at the block centre and makes the
 * player ride it. The seat removes itself when the player leaves it or when this tile goes.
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
 * A prop a player can mount: a click seats the player on an invisible EntityChairMount.
 */
public class TileMountable extends TileProps
{
	@Override
	public boolean onBlockActivated(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ)
	{
		// Runs on the server only, and a player already riding something isn't seated again, so
		// repeated clicks don't stack seats.
		if (!world.field_72995_K && !player.func_184218_aH())
		{
			EntityChairMount seat = new EntityChairMount(world);
			seat.func_70107_b(pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D);
			world.func_72838_d(seat);
			player.func_184220_m(seat);
		}
		// Returning true on both sides consumes the click.
		return true;
	}
}
