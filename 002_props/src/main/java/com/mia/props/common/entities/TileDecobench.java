/*
 * A two-slot workbench that turns resource items into stored counters and counters into prop
 * items. Slot 0 is the input and slot 1 is the output. onData is the entry point for both actions:
 * on the client it forwards the request to the server, and on the server a non-negative decoration
 * id crafts while -1 converts the input stack. resourcesProvidedByStack prices an item,
 * roomForResources checks it against MAX_STORE, and the four counters are saved to and loaded from
 * NBT.
 */
package com.mia.props.common.entities;

import com.mia.props.DecoModelMetadata;
import com.mia.props.Props;
import com.mia.props.client.container.GuiHandler;
import com.mia.props.network.Msg0x01SelectDeco;
import com.mia.props.network.NetworkHelper;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.oredict.OreDictionary;

public class TileDecobench extends TileContainer implements ISidedInventory
{
	/**
	 * Constant names are matched against ore dictionary names with valueOf. The three values feed
	 * resource indices 1, 2 and 3; for example, dyePurple gives 4, 0, 4.
	 */
	public enum DyeResourceMap
	{
		dyeRed(8, 0, 0),
		dyeGreen(0, 8, 0),
		dyeBlue(0, 0, 8),
		dyePurple(4, 0, 4),
		dyeCyan(0, 4, 4),
		dyeYellow(4, 4, 0);
		
		int[] resources = new int[3];
		
		DyeResourceMap(int r, int g, int b)
		{
			resources [0] = r;
			resources [1] = g;
			resources [2] = b;
		}
	}
	
	/**
	 * Per-index caps, enforced by roomForResources or by clamping during a shift-insert in onData.
	 */
	public final int[] MAX_STORE = { 6000, 2000, 2000, 2000 };
	/**
	 * Indices 0 to 3 are persisted under the keys "clay", "red", "blue" and "green".
	 */
	private int[] resources = new int[4];
	
	public TileDecobench()
	{
		slots = new ItemStack[2];
	}
	
	public int getResource(int idx)
	{
		return resources[idx];
	}
	
	/**
	 * Returns the live array, so a caller that writes to it changes the stored amounts.
	 */
	public int[] getResources()
	{
		return resources;
	}
	
	public void setResource(int idx, int amount)
	{
		resources[idx] = amount;
	}
	
	@Override
    public NBTTagCompound func_189515_b(NBTTagCompound tagCompound)
    {
        super.func_189515_b(tagCompound);

        tagCompound.func_74768_a("clay", resources[0]);
        tagCompound.func_74768_a("red", resources[1]);
        tagCompound.func_74768_a("blue", resources[2]);
        tagCompound.func_74768_a("green", resources[3]);
        
        return tagCompound;
    }
	
	@Override
    public void func_145839_a(NBTTagCompound tagCompound)
    {
        super.func_145839_a(tagCompound);
        
        this.resources[0] = tagCompound.func_74762_e("clay");
        this.resources[1] = tagCompound.func_74762_e("red");
        this.resources[2] = tagCompound.func_74762_e("blue");
        this.resources[3] = tagCompound.func_74762_e("green");
    }
	
	@Override
	public boolean onBlockActivated(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ)
    {
		// The GUI opens only where the world flag is false, the side that onData does not forward
		// to the server. The method returns true in both cases.
		if (!world.field_72995_K)
			player.openGui(Props.instance, GuiHandler.DECOBENCH, world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
    	
        return true;
    }
	
	@Override
    public int func_70302_i_()
    {
        return 2;
    }

	@Override
    public String func_70005_c_()
    {
        return "decocraft.decobench";
    }
	
	@Override
	public void func_70299_a(int slot, ItemStack stack)
	{
		// A null or empty stack is stored as null, so slots never hold empty stacks.
		slots[slot] = stack == null || stack.func_190926_b() ? null : stack;
	}
	
	@Override
	public boolean func_94041_b(int slot, ItemStack stack)
    {
		// The insert check refuses everything for slot 1, which makes it output only.
		return slot == 1 ? false : super.func_94041_b(slot, stack);
    }
	
	@Override
	public int[] func_180463_a(EnumFacing side)
	{
		return new int[] { 0, 1 };
	}
	
	@Override
	public boolean func_180462_a(int slot, ItemStack itemStackIn, EnumFacing direction)
	{
		// Automation may insert only into slot 0.
		return slot == 0 ? true : false;
	}
	
	@Override
	public boolean func_180461_b(int slot, ItemStack stack, EnumFacing direction)
	{
		// Automation may extract only from slot 1.
		return slot == 1 ? true : false;
	}
	
	@Override
	public void onBlockHarvested(World world, BlockPos pos, IBlockState state, EntityPlayer player) { }
	
	@Override
	public boolean onItemStackDropSaveNBT()
	{
		return true;
	}
	
	// returns the amount of each resource provided by a resource item
	public static int[] resourcesProvidedByStack(ItemStack stack)
	{
		// Starts at zero, so a stack that matches no allowed item yields all zeros.
		int[] resources = new int[4];
		
		// The break at the end of this loop means only the first matching allowed entry is priced.
		for (ItemStack allowedStack : Props.allowableResourceItems)
		{
			if (!OreDictionary.itemMatches(allowedStack, stack, false))
				continue;
			
			// Clay gives 2 of index 0 plus 2 of one colour index: damage 2 goes to index 2, damage
			// 1 to index 3, and any other value to index 1.
			if (stack.func_77973_b().equals(Props.itemClay))
			{
				resources[0] = 2;								
				if (stack.func_77952_i() == 2)
					resources[2] = 2;
				else if (stack.func_77952_i() == 1)
					resources[3] = 2;
				else
					resources[1] = 2;
			}
			
			else if (stack.func_77973_b().equals(Props.itemProps))
			{
				if (Props.allowPropRecycling)
				{
					// Recycling returns the model's full crafting cost per item; with recycling
					// off, a prop yields nothing.
					DecoModelMetadata meta = Props.modelData.get(stack.func_77952_i());				
			        for (int i = 0; i < 4; ++i)		        
			        	resources[i] = meta.resourceCost[i];
				}
			}
			
			else if (stack.func_77973_b().equals(Items.field_151119_aD))
				resources[0] = 2;
			
			else if (stack.func_77973_b().equals(Item.func_150898_a(Blocks.field_150435_aG)))
				resources[0] = 8;
			
			else
			{
				// Every ore name is tried. If a stack carries several dye names, the last one
				// wins.
				for (int id : OreDictionary.getOreIDs(stack))
				{
					try
					{
						int[] dyeResources = TileDecobench.DyeResourceMap.valueOf(OreDictionary.getOreName(id)).resources;
						resources[1] = dyeResources[0];
						resources[2] = dyeResources[1];
						resources[3] = dyeResources[2];
					}
					catch(Exception e) {} // ore names that aren't dyes are skipped
				}
			}
		
			break;
		}
		
		// Per-item amounts are scaled by the stack size; for example, three dyeRed items give [0,
		// 24, 0, 0].
		for (int i = 0; i < 4; ++i)
			resources[i] *= stack.func_190916_E();
		
		return resources;
	}
	
	public boolean roomForResources(int[] resourcesToAdd)
	{
		// Only checks the sums against the caps; nothing is clamped here.
		return resourcesToAdd[0] + resources[0] <= MAX_STORE[0] &&
				resourcesToAdd[1] + resources[1] <= MAX_STORE[1] &&
				resourcesToAdd[2] + resources[2] <= MAX_STORE[2] &&
				resourcesToAdd[3] + resources[3] <= MAX_STORE[3];
	}
	
	/**
	 * An id that is not in the model list gives null, so an unknown id received over the network
	 * is ignored.
	 */
	private static DecoModelMetadata lookupModelData(int decoID)
	{
		try
		{
			return Props.modelData.containsKey(decoID) ? Props.modelData.get(decoID) : null;
		}
		catch (IndexOutOfBoundsException e)
		{
			return null;
		}
	}
	
	public void onData(EntityPlayer player, int decoID, boolean shiftkeyDown)
	{
		// On the client the request goes to the server, where this method runs again with the same
		// arguments.
		if (field_145850_b.field_72995_K)
		{
			NetworkHelper.INSTANCE.network.sendToServer(new Msg0x01SelectDeco(this, decoID, shiftkeyDown));
		}
		else
		{
			boolean isDirty = false;
			if (decoID >= 0)
			{	
				DecoModelMetadata modelmeta = lookupModelData(decoID);
				if (modelmeta == null)
					return;
				
				// Loops while slot 1 has space left and the resources cover the cost. An empty
				// slot counts as room for a full stack of the prop item.
				while ((slots[1] == null ?
						Props.itemProps.func_77639_j() :
						slots[1].func_77976_d() - slots[1].func_190916_E()) > 0 &&
						modelmeta.isCraftable(resources))
				{
					ItemStack stack = new ItemStack(Props.itemProps, 1, decoID);

					// A different prop already in slot 1 stops crafting instead of replacing it.
					if (slots[1] == null ||
							slots[1].func_77969_a(stack) && slots[1].func_190916_E() < slots[1].func_77976_d())
					{
						if (slots[1] == null)
							slots[1] = stack.func_77946_l();
						else
							slots[1].func_190920_e(slots[1].func_190916_E() + 1);
						
						// The cost is deducted once per crafted item.
						for (int r = 0; r < 4; ++r)
							resources[r] -= modelmeta.resourceCost[r];
						
						isDirty = true;
					}
					else
						break;

					// Without shift only one item is crafted; with shift, crafting repeats until
					// space or resources run out.
					if (!shiftkeyDown) break;
				}
				
				if (isDirty) func_70296_d();
			}
			else if (decoID == -1 && slots[0] != null)
			{
				// Only -1 converts the input; any other negative id does nothing.
				int[] resourcesProvided = resourcesProvidedByStack(slots[0]);

				// Shift skips the room check and clamps each counter, so any excess is lost; for
				// example, red at 1990 plus 24 ends at 2000.
				if (shiftkeyDown || roomForResources(resourcesProvided))
				{
					for (int i = 0; i < 4; ++i)
					{
						this.resources[i] += resourcesProvided[i];

						if (this.resources[i] > MAX_STORE[i])
							this.resources[i] = MAX_STORE[i];
					}
					// The whole input stack is consumed, whatever its size.
					slots[0] = null;
					isDirty = true;
				}

				if (isDirty) func_70296_d();
			}
		}
	}	
	
	@Override
	public boolean func_191420_l()
	{
		// A slot counts as empty when it is null or is the shared empty stack constant, compared
		// by identity.
		for (int i = 0; i < this.func_70302_i_(); ++i)
			if (this.func_70301_a(i) != null && this.func_70301_a(i) != ItemStack.field_190927_a)
				return false;
		
		return true;
	}
}
