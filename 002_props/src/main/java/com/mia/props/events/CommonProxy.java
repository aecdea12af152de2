/*
 * Proxy hooks called during mod loading and by network messages. On a dedicated server most client
 * work, such as rain particles and running-state updates, does nothing.
 */
package com.mia.props.events;

import com.mia.craftstudio.minecraft.CSModelWrapper;
import com.mia.craftstudio.minecraft.ModelMetadata;
import com.mia.props.Props;
import com.mia.props.network.NetworkHelper;

import java.util.ArrayList;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;

/**
 * The dedicated server's proxy, and the common part of the client's.
 */
public class CommonProxy
{
	public void preInit()
	{
		// Touching the enum constant makes the channel and registers the messages.
		NetworkHelper.INSTANCE.ordinal();
	}

	public void init()
	{
	}

	public void postInit()
	{
	}

	/**
	 * Builds the plain wrapper of every model, which gives each its extents and resource cost.
	 */
	public void setupModelWrappers()
	{
		// The models are copied into a new list so the wand's model can be added without touching
		// Props.modelData; the wand model is added only once it is loaded.
		ArrayList<ModelMetadata> models = new ArrayList<ModelMetadata>(Props.modelData.values());
		if (Props.itemTool.modelMeta != null)
			models.add(Props.itemTool.modelMeta);
		for (ModelMetadata modelData : models)
			new CSModelWrapper(modelData);
	}

	public void renderCustomRain(World world, double xp, double yp, double zp, float size)
	{
	}

	public TileEntity getTileEntity(int dim, BlockPos pos)
	{
		// A dimension that isn't loaded gives null, so callers get no tile.
		World world = DimensionManager.getWorld(dim);
		return world == null ? null : world.func_175625_s(pos);
	}

	/**
	 * Does nothing here, because the dedicated server has no client view to update.
	 */
	public void runningTEStateUpdate(int dim, int x, int y, int z, boolean state)
	{
	}
}
