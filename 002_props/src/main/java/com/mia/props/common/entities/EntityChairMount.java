/*
 * Seat entity that removes itself on the server once it has no rider or once the block at its
 * position no longer holds a TileMountable, for example after the chair is broken. It keeps no
 * data of its own.
 */
package com.mia.props.common.entities;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * The invisible seat a player rides while sitting on a prop. It goes when nobody sits on it or its
 * prop is gone.
 */
public class EntityChairMount extends Entity
{
	public EntityChairMount(World world)
	{
		super(world);
	}

	@Override
	public void func_70071_h_()
	{
		// TileMountable places the seat at the block centre, so its BlockPos is the chair's own
		// block.
		if (!field_70170_p.field_72995_K && (!func_184207_aI() || !(field_70170_p.func_175625_s(new BlockPos(field_70165_t, field_70163_u, field_70161_v)) instanceof TileMountable)))
		{
			// Riders are put down before the seat is killed.
			func_184226_ay();
			func_70106_y();
		}
	}

	@Override
	protected void func_70088_a()
	{
	}

	@Override
	protected void func_70037_a(NBTTagCompound compound)
	{
	}

	@Override
	protected void func_70014_b(NBTTagCompound compound)
	{
	}
}
