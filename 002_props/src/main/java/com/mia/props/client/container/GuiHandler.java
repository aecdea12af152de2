/*
 * Opens the decobench screen: both sides look up the same tile and build a ContainerDecobench over
 * the player's inventory, and the client wraps its container in a GuiDecobench.
 */
package com.mia.props.client.container;

import com.mia.props.common.entities.TileDecobench;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;

/**
 * GUI 1: the decobench's container on the server, its screen on the client.
 */
public class GuiHandler implements IGuiHandler
{
	public static final int DECOBENCH = 1;

	/**
	 * Null unless the ID is DECOBENCH and a TileDecobench stands at the coordinates, so any other
	 * ID or a missing bench opens nothing on either side.
	 */
	private static TileDecobench bench(int id, World world, int x, int y, int z)
	{
		TileEntity tile = world.func_175625_s(new BlockPos(x, y, z));
		return id == DECOBENCH && tile instanceof TileDecobench ? (TileDecobench) tile : null;
	}

	@Override
	public Object getServerGuiElement(int id, EntityPlayer player, World world, int x, int y, int z)
	{
		TileDecobench bench = bench(id, world, x, y, z);
		return bench == null ? null : new ContainerDecobench(player.field_71071_by, bench);
	}

	@Override
	public Object getClientGuiElement(int id, EntityPlayer player, World world, int x, int y, int z)
	{
		TileDecobench bench = bench(id, world, x, y, z);
		// The client builds its own container over the same bench so that the screen has slots to
		// draw.
		return bench == null ? null : new GuiDecobench(new ContainerDecobench(player.field_71071_by, bench));
	}
}
