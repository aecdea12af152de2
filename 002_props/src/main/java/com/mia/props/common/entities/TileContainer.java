/*
 * A 27-slot inventory on a prop tile. Slots store null when empty, and the accessors convert to
 * and from the game's empty stack, so callers never see null. Contents are saved as a list of item
 * compounds with their slot index and reloaded after the base tile data. On the server they are
 * spilled into the world when the prop is harvested.
 */
package com.mia.props.common.entities;

import com.mia.props.common.TileProps;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;

/**
 * A prop that stores items. A slot holds null when empty; the game is handed its empty stack
 * instead.
 */
public class TileContainer extends TileProps implements IInventory
{
	protected ItemStack[] slots = new ItemStack[27];

	@Override
	public int func_70302_i_()
	{
		return slots.length;
	}

	@Override
	public boolean func_191420_l()
	{
		// Null and empty stacks both count as empty.
		for (ItemStack stack : slots)
			if (stack != null && !stack.func_190926_b())
				return false;
		return true;
	}

	@Override
	public ItemStack func_70301_a(int slot)
	{
		return slots[slot] == null ? ItemStack.field_190927_a : slots[slot];
	}

	@Override
	public ItemStack func_70298_a(int slot, int count)
	{
		if (slots[slot] == null)
			return ItemStack.field_190927_a;
		// func_77979_a splits off up to count items from the stored stack. A stack left empty is
		// set back to null so the null-means-empty rule holds.
		ItemStack taken = slots[slot].func_77979_a(count);
		if (slots[slot].func_190926_b())
			slots[slot] = null;
		func_70296_d();
		return taken;
	}

	@Override
	public ItemStack func_70304_b(int slot)
	{
		// Returns the stored stack, or the empty stack for null, and clears the slot.
		ItemStack stack = func_70301_a(slot);
		slots[slot] = null;
		return stack;
	}

	@Override
	public void func_70299_a(int slot, ItemStack stack)
	{
		// Empty stacks are stored as null.
		slots[slot] = stack == null || stack.func_190926_b() ? null : stack;
		func_70296_d();
	}

	@Override
	public int func_70297_j_()
	{
		return 64;
	}

	@Override
	public boolean func_70300_a(EntityPlayer player)
	{
		// Usable only while this tile is still in the world at its position and the player is
		// within 8 blocks of its centre; 64 is the squared distance.
		return field_145850_b.func_175625_s(field_174879_c) == this && player.func_70092_e(field_174879_c.func_177958_n() + 0.5D, field_174879_c.func_177956_o() + 0.5D, field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
	}

	@Override
	public void func_174889_b(EntityPlayer player)
	{
	}

	@Override
	public void func_174886_c(EntityPlayer player)
	{
	}

	@Override
	public boolean func_94041_b(int slot, ItemStack stack)
	{
		return true;
	}

	@Override
	public int func_174887_a_(int id)
	{
		return 0;
	}

	@Override
	public void func_174885_b(int id, int value)
	{
	}

	@Override
	public int func_174890_g()
	{
		return 0;
	}

	@Override
	public void func_174888_l()
	{
		for (int i = 0; i < slots.length; ++i)
			slots[i] = null;
	}

	@Override
	public String func_70005_c_()
	{
		return "decocraft.container";
	}

	@Override
	public boolean func_145818_k_()
	{
		return false;
	}

	@Override
	public ITextComponent func_145748_c_()
	{
		return new TextComponentTranslation(func_70005_c_());
	}

	/** Breaking the prop spills what it holds. */
	@Override
	public void onBlockHarvested(World world, BlockPos pos, IBlockState state, EntityPlayer player)
	{
		// Spilling happens on the server only. BlockProps calls this before the block goes, so the
		// items are still there.
		if (!world.field_72995_K)
			InventoryHelper.func_180175_a(world, pos, this);
	}

	@Override
	public NBTTagCompound func_189515_b(NBTTagCompound compound)
	{
		super.func_189515_b(compound);
		NBTTagList list = new NBTTagList();
		for (int i = 0; i < slots.length; ++i)
			if (slots[i] != null)
			{
				NBTTagCompound tag = slots[i].func_77955_b(new NBTTagCompound());
				// The slot index is saved as a byte and read back unsigned.
				tag.func_74774_a("Slot", (byte) i);
				list.func_74742_a(tag);
			}
		compound.func_74782_a("Items", list);
		return compound;
	}

	@Override
	public void func_145839_a(NBTTagCompound compound)
	{
		super.func_145839_a(compound);
		// Slots are cleared first so items missing from the saved list don't linger.
		func_174888_l();
		// 10 is the NBT compound tag type, so entries of other types are ignored.
		NBTTagList list = compound.func_150295_c("Items", 10);
		for (int i = 0; i < list.func_74745_c(); ++i)
		{
			NBTTagCompound tag = list.func_150305_b(i);
			// The & 255 undoes the signed byte: slot 200, saved as -56, is read back as 200.
			// Indexes of 27 and above are skipped.
			int slot = tag.func_74771_c("Slot") & 255;
			if (slot < slots.length)
				slots[slot] = new ItemStack(tag);
		}
	}
}
