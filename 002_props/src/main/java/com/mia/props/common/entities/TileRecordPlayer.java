/*
 * A record player that holds at most one record. On the server, a main-hand click while holding a
 * record stores a one-count copy of it, ejecting any held record first, and an empty hand ejects
 * the held record. Breaking the block also ejects it. The record is saved under the NBT key
 * "record" only while one is held.
 */
package com.mia.props.common.entities;

import com.mia.props.common.TileProps;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemRecord;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class TileRecordPlayer extends TileProps
{
	/**
	 * Null when empty; when set, its count is always 1.
	 */
	private ItemStack record;
	
	@Override
	public boolean onBlockActivated(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ)
	{
		if (!world.field_72995_K)
		{
			if (hand == EnumHand.MAIN_HAND)
			{
				ItemStack itemStack = player.func_184614_ca();
				
				if (itemStack != null && itemStack.func_77973_b() instanceof ItemRecord)
				{
					// Ejecting first means a swap never loses the old record.
					if (record != null)
						dropRecord(world);
					
					// Copies the record, trims the copy to one and takes one from the player's
					// stack.
					record = itemStack.func_77946_l();
					record.func_190920_e(1);
					itemStack.func_190920_e(itemStack.func_190916_E() - 1);
					func_70296_d();
					
					// Sends world event 1010 with the record's item id; dropRecord sends the same
					// event with data 0.
					world.func_180498_a(null, 1010, pos, Item.func_150891_b(record.func_77973_b()));
				}
				
				// An empty hand (the game's empty stack) ejects without inserting.
				else if (itemStack.func_190926_b() && record != null)
					dropRecord(world);
			}
		}
		
		// Returns false in every case, including when a record was inserted or ejected.
		return false;
	}
	
	@Override
	public void onBlockHarvested(World world, BlockPos pos, IBlockState state, EntityPlayer player)
	{
		if (!world.field_72995_K && record != null)
			dropRecord(world);
	}
	
	@Override
	public void func_145839_a(NBTTagCompound compound)
	{
		super.func_145839_a(compound);
		// 10 is the NBT compound tag type, so a missing or differently typed entry leaves the
		// player empty.
		record = compound.func_150297_b("record", 10) ? new ItemStack(compound.func_74775_l("record")) : null;
	}
	
	@Override
	public NBTTagCompound func_189515_b(NBTTagCompound compound)
	{
		super.func_189515_b(compound);
		// Nothing is written when the player is empty, and on load that reads back as null.
		if (record != null)
			compound.func_74782_a("record", record.func_77955_b(new NBTTagCompound()));
		return compound;
	}
	
	private void dropRecord(World world)
	{		
		if (!world.field_72995_K)
		{
			// The field is cleared before the item entity spawns, so the tile no longer holds the
			// record.
			ItemStack itemStack = record.func_77946_l();
			record = null;
			func_70296_d();
			
			world.func_175718_b(1010, field_174879_c, 0);
			world.func_184149_a(field_174879_c, null);
			
			float speed = 0.7F;
	        // Each offset is nextFloat times 0.7 plus a base: x and z land in [0.15, 0.85) and y
	        // in [1.06, 1.76) from the block corner.
	        double offsetX = (double)(world.field_73012_v.nextFloat() * speed) + (double)0.15F;
	        double offsetY = (double)(world.field_73012_v.nextFloat() * speed) + (double)0.06F + 1;
	        double offsetZ = (double)(world.field_73012_v.nextFloat() * speed) + (double)0.15F;
	        EntityItem entityItem = new EntityItem(world, (double)field_174879_c.func_177958_n() + offsetX, (double)field_174879_c.func_177956_o() + offsetY, (double)field_174879_c.func_177952_p() + offsetZ, itemStack);
	        
	        entityItem.func_174869_p();
	        
	        world.func_72838_d(entityItem);
		}
	}
}
