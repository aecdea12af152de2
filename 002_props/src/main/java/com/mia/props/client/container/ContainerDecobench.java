/*
 * Container for the decobench. Slot 0 takes only resource items, slot 1 can only be taken from,
 * and slots 2 to 37 mirror the player's inventory. Shift-clicks move stacks between those two
 * groups. The four resource values are checked on each change detection, sent to listeners when
 * they differ, and written into the client's bench when received.
 */
package com.mia.props.client.container;

import com.mia.props.Props;
import com.mia.props.common.entities.TileDecobench;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

/**
 * The decobench's input slot (resources only) and output slot, over the player's inventory. The
 * bench's four resource stores are sent to the client as window properties 0..3.
 */
public class ContainerDecobench extends Container
{
	public final TileDecobench bench;
	/**
	 * Starts at -1, so the first update sends every value that is not -1; after that a value is
	 * sent only when it differs from the one last sent.
	 */
	private final int[] sentResources = { -1, -1, -1, -1 };

	public ContainerDecobench(InventoryPlayer playerInventory, TileDecobench bench)
	{
		this.bench = bench;
		func_75146_a(new Slot(bench, 0, 8, 18)
		{
			@Override
			public boolean func_75214_a(ItemStack stack)
			{
				return isResource(stack);
			}
		});
		func_75146_a(new Slot(bench, 1, 152, 18)
		{
			@Override
			public boolean func_75214_a(ItemStack stack)
			{
				return false;
			}
		});
		// Slots 2 to 28 are inventory indices 9 to 35 in three rows, and slots 29 to 37 are hotbar
		// indices 0 to 8.
		for (int row = 0; row < 3; ++row)
			for (int col = 0; col < 9; ++col)
				func_75146_a(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
		for (int col = 0; col < 9; ++col)
			func_75146_a(new Slot(playerInventory, col, 8 + col * 18, 142));
	}

	public static boolean isResource(ItemStack stack)
	{
		// A stack counts as a resource if it matches any allowed item under the non-strict check,
		// which lets a wildcard damage value match any damage.
		for (ItemStack allowed : Props.allowableResourceItems)
			if (OreDictionary.itemMatches(allowed, stack, false))
				return true;
		return false;
	}

	@Override
	public boolean func_75145_c(EntityPlayer player)
	{
		return bench.func_70300_a(player);
	}

	/** Shift-click: bench slots go to the player, resources from the player go to the input. */
	@Override
	public ItemStack func_82846_b(EntityPlayer player, int index)
	{
		Slot slot = field_75151_b.get(index);
		if (slot == null || !slot.func_75216_d())
			return ItemStack.field_190927_a;
		ItemStack stack = slot.func_75211_c();
		ItemStack copy = stack.func_77946_l();
		// Bench slots merge into the range 2 to 38, end excluded, filling from the hotbar end; a
		// player stack must be a resource and merges into slot 0 only. Any failure returns empty,
		// which ends the shift-click.
		if (index < 2 ? !func_75135_a(stack, 2, 38, true) : !isResource(stack) || !func_75135_a(stack, 0, 1, false))
			return ItemStack.field_190927_a;
		if (stack.func_190926_b())
			slot.func_75215_d(ItemStack.field_190927_a);
		else
			slot.func_75218_e();
		return copy;
	}

	@Override
	public void func_75142_b()
	{
		super.func_75142_b();
		for (int i = 0; i < 4; ++i)
			if (sentResources[i] != bench.getResource(i))
			{
				sentResources[i] = bench.getResource(i);
				for (IContainerListener listener : field_75149_d)
					listener.func_71112_a(this, i, sentResources[i]);
			}
	}

	@Override
	public void func_75137_b(int id, int value)
	{
		// On the client, id is the resource index sent above, and the value is written straight
		// into the bench.
		bench.setResource(id, value);
	}
}
