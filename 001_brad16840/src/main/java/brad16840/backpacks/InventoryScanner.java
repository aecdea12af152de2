/*
 * Moves item stacks between a player's own inventory and the backpack inventories the player can
 * reach, using each backpack's stored NBT settings as filters. A scan starts in scanPlayer, which
 * visits the player's own backpack id and every backpack or quantum backpack in the inventory.
 * scanBackpack recurses into backpacks nested inside backpacks, and a shared HashSet of visited
 * ids keeps any backpack from being visited twice. Each visited backpack is passed to a
 * ScanFilter, which stores, pulls or swaps items and returns true to stop the whole scan. The
 * static store helpers do the slot-level merging for those filters.
 */
package brad16840.backpacks;

import brad16840.backpacks.blocks.QuantumChestTileEntity;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.BackpackCommand;
import brad16840.common.Common;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.UniqueItemInventory;

import java.util.HashSet;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumHand;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.oredict.OreDictionary;

public class InventoryScanner
{
	/**
	 * Moves the first backpack stack matching identifier and meta into the given hand, then clears
	 * that backpack slot. It does nothing and returns false if the hand is not already
	 * func_190926_b. A meta of OreDictionary.WILDCARD_VALUE matches any meta. The caller must save
	 * the backpack afterwards.
	 */
	public static boolean canReplenishItem(EntityPlayer player, UniqueItemInventory backpack, String identifier, int meta, EnumHand hand)
	{
		if (!player.func_184586_b(hand).func_190926_b()) return false;
		for (int i = 0; i < backpack.func_70302_i_(); i++)
		{
			ItemStack stack = backpack.func_70301_a(i);
			if (!stack.func_190926_b() && UniqueItem.getDescriptor(stack.func_77973_b()).equals(identifier) && (meta == OreDictionary.WILDCARD_VALUE || meta == stack.func_77960_j()))
			{
				
				player.func_184201_a(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND, stack);
				backpack.func_70299_a(i, ItemStack.field_190927_a);
				// Resyncs the player's open container; any exception here is ignored so the move
				// still counts.
				try{player.field_71069_bz.func_75142_b();}
				catch(Exception e){}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The uuid and info given to checkBackpack belong to the backpack being visited, and info may
	 * be null.
	 */
	public static interface ScanFilter
	{
		// if the filter returns true, we break out of the scanning operation
		// Can use this to check if the operation was successful, because if it was, we don't have to scan any more
		boolean checkBackpack(UniqueItemInventory backpack, String uuid, NBTTagCompound info, EntityPlayer player);
	}
	
	/**
	 * Stores a picked-up stack into backpacks whose "collect" list allows it. The target stack is
	 * changed in place, so callers read its count after the scan to see how much was stored.
	 */
	public static class AutoCollectFilter implements ScanFilter
	{
		private ItemStack target;
		
		public AutoCollectFilter(ItemStack stack)
		{
			target = stack;
		}
		
		@Override
		public boolean checkBackpack(UniqueItemInventory backpack, String uuid, NBTTagCompound info, EntityPlayer player)
		{
			if (target == null || target.func_190926_b() || info == null || target.func_190916_E() < 1 || (!info.func_150297_b("collect", 10) && !info.func_150297_b("fillExisting", 99) && !info.func_150297_b("autoCollectAll", 99))) return false;
			// autoCollectAll only takes effect when fillExisting is also set.
			boolean fillExisting = info.func_74767_n("fillExisting"), autocollectAll = fillExisting && info.func_74767_n("autoCollectAll");
			info = info.func_74775_l("collect");
			if (info.func_74767_n("collect-paused")) return false;
			// List test: the key is the item descriptor with ":" turned into "+", matched either
			// alone or with "@meta". With exclude unset, a listed item is collected; with exclude
			// set, an unlisted one is.
			boolean exclude = info.func_150297_b("exclude", 99) && info.func_74767_n("exclude");
			String key = UniqueItem.getDescriptor(target.func_77973_b()).replace(":", "+");
			boolean inList = info.func_74764_b(key) || info.func_74764_b(key + "@" + target.func_77960_j());
				if (inList != exclude)
				{
					if (addItemStackToInventory(backpack, target, true, true)) backpack.saveInventory();
				}
				else if (fillExisting && !inList)
				{
					if (addItemStackToInventory(backpack, target, false, autocollectAll)) backpack.saveInventory();
				}
			// Returning true once nothing is left stops the scan, so no further backpacks are
			// touched.
			return target.func_190916_E() < 1;
		}
		
	}
	
	/**
	 * Refills an emptied hand from a backpack whose "replenish" list allows the item that was used
	 * up.
	 */
	public static class AutoResupplyFilter implements ScanFilter
	{
		private ItemStack target;
		private EnumHand hand;
		public AutoResupplyFilter(ItemStack stack, EnumHand hand)
		{
			target = stack;
			this.hand = hand;
		}
		
		@Override
		public boolean checkBackpack(UniqueItemInventory backpack, String uuid, NBTTagCompound info, EntityPlayer player)
		{
			if(target == null || target.func_190926_b() || info == null || !info.func_150297_b("replenish", 10) || !player.func_184586_b(hand).func_190926_b()) return false;
			info = info.func_74775_l("replenish");
			if (info.func_74767_n("collect-paused")) return false;
			boolean exclude = info.func_150297_b("exclude", 99) && info.func_74767_n("exclude");
			String id = UniqueItem.getDescriptor(target.func_77973_b());
			String key = id.replace(":", "+");
			boolean inList = info.func_74764_b(key) || info.func_74764_b(key + "@" + target.func_77960_j());
			// Same list rule as collecting: a resupply happens only when inList differs from
			// exclude.
			if (inList == exclude) return false;
			if (canReplenishItem(player, backpack, id, target.func_77960_j(), hand))
			{
				backpack.saveInventory();
				return true;
			}
			// The exact meta is tried first. Any meta is accepted only when the plain key without
			// "@meta" passes the list test. For example, a list holding only "mod+item@3" never
			// falls back to the wildcard, but "mod+item" does.
			if (info.func_74764_b(key) != exclude)
			{
				if (canReplenishItem(player, backpack, id, OreDictionary.WILDCARD_VALUE, hand)) 
				{
					backpack.saveInventory();
					return true;
				}
			}
			return false;
		}
		
	}
	
	/**
	 * Swaps a matching backpack stack into a hotbar slot, recording the chosen slot in resultSlot,
	 * which stays -1 if nothing was found.
	 */
	public static class PickItemFilter implements ScanFilter
	{
		private ItemStack target;
		private boolean ignoreMetadata;
		public int resultSlot;
		/**
		 * Walks the nine hotbar slots three times, starting at the selected slot and wrapping
		 * around. Pass one (i 0-8) accepts only a func_190926_b slot. Pass two (9-17) skips
		 * backpacks and stacks where func_77948_v is true. Pass three (18-26) skips only
		 * backpacks. For example, with slot 3 selected, i=6 checks slot 0. It returns -1 only if
		 * all nine slots hold backpacks.
		 */
		public static int getAppropriateHotbarSlot(EntityPlayer player)
		{
			int selectedSlot = player.field_71071_by.field_70461_c;
			for(int i = 0; i < 27; i++)
			{
				int candidate = ((i + selectedSlot) % 9);
				ItemStack is = player.field_71071_by.func_70301_a(candidate);
				if(is.func_190926_b()) return candidate;
				if(i < 9) continue;
				if(is.func_77973_b() instanceof Backpack || is.func_77973_b() instanceof QuantumBackpack) continue;
				if(i < (9+9) && is.func_77948_v()) continue;
				return candidate;
			}
			return -1;
		}
		public PickItemFilter(ItemStack stack, boolean ignoreMeta)
		{
			target = stack;
			ignoreMetadata = ignoreMeta;
			this.resultSlot = -1;
		}
		@Override
		public boolean checkBackpack(UniqueItemInventory backpack, String uuid, NBTTagCompound info, EntityPlayer player)
		{
			// A null target ends the scan at once, with resultSlot left at -1.
			if (target == null) return true;
			for(int i = 0; i < backpack.func_70302_i_(); i++)
			{
				ItemStack is = backpack.func_70301_a(i);
				if(is == null || is.func_190926_b()) continue;
				if(is.func_77973_b() != target.func_77973_b()) continue;
				if(ignoreMetadata || is.func_77960_j() == target.func_77960_j())
				{
					int targetSlot = getAppropriateHotbarSlot(player);
					// Returning false lets the scan go on to other backpacks.
					if(targetSlot < 0) return false;
					ItemStack backupItem = player.field_71071_by.func_70301_a(targetSlot);
					// The hotbar stack is not lost. If func_70447_i gives a slot, the hotbar stack
					// moves there and that slot's old stack goes into the backpack; otherwise the
					// hotbar stack goes into the backpack.
					if(!backupItem.func_190926_b())
					{
						int secondarySlot = player.field_71071_by.func_70447_i();
						if(secondarySlot >= 0)
						{
							ItemStack backup = player.field_71071_by.func_70301_a(secondarySlot);
							player.field_71071_by.func_70299_a(secondarySlot, backupItem);
							backupItem = backup;
						}
					}
					
					player.field_71071_by.func_70299_a(targetSlot, is);
					backpack.func_70299_a(i, backupItem);
					resultSlot = targetSlot;
					try{player.field_71069_bz.func_75142_b();}
					catch(Exception e){}
					backpack.saveInventory();
					return true;
				}
				
			}
			return false;
		}
	}
	
	/**
	 * Returns false for a null id, "none", an id already in found, or a player who fails the
	 * permission check at level 2. The id is added to found before recursing, so backpacks that
	 * contain each other cannot loop. Nested backpacks are offered to the filter before the
	 * backpack that holds them.
	 */
	public static boolean scanBackpack(EntityPlayer player, UniqueItemData data, String uuid, ScanFilter filter, HashSet<String> found)
	{
		if (uuid == null || uuid.equals("none") || found.contains(uuid) || !data.strictlyHasRequiredPermission(player.field_70170_p, player.func_70005_c_(), uuid, 2))
			return false;
		found.add(uuid);
		UniqueItemInventory inv = UniqueItemInventory.getInventory(null, player.field_70170_p, uuid);
		if (inv == null) return false;
		if (scanInventory(player, data, inv, filter, found)) return true;
		return filter.checkBackpack(inv, uuid, data.getItemData(uuid, false), player);
	}
	
	/**
	 * Scans only backpack and quantum backpack stacks, and stops as soon as one nested scan
	 * returns true.
	 */
	public static boolean scanInventory(EntityPlayer player, UniqueItemData data, IInventory inventory, ScanFilter filter, HashSet<String> found)
	{
		for (int i = 0; i < inventory.func_70302_i_(); i++)
		{
			ItemStack is = inventory.func_70301_a(i);
			if (!is.func_190926_b() && (is.func_77973_b() instanceof Backpack || is.func_77973_b() instanceof QuantumBackpack))
				if (scanBackpack(player, data, getUUID(player, is), filter, found)) return true;
		}
		return false;
	}
	
	/**
	 * The player's own backpack id is scanned first only when its data has isEquipped set. The
	 * final call re-offers that id, which found turns into a no-op once it has been visited.
	 */
	public static boolean scanPlayer(EntityPlayer player, UniqueItemData data, ScanFilter filter)
	{
		HashSet<String> found = new HashSet<String>();
		String uuid = BackpackCommand.getPlayerUuid(data, player.func_70005_c_());
		if (uuid != null && data.items.containsKey(uuid))
		{
			NBTTagCompound info = data.getItemData(uuid, false);
			if (info != null && info.func_74767_n("isEquipped"))
				if (scanBackpack(player, data, uuid, filter, found)) return true;
		}
		if (scanInventory(player, data, player.field_71071_by, filter, found)) return true;
		if (scanBackpack(player, data, uuid, filter, found)) return true;
		return false;
	}
	
	/**
	 * A quantum backpack maps to its linked chest's backpack id when that chest exists and the
	 * player may use it. Otherwise, and for plain backpacks, the stack's own identifier is used.
	 */
	public static String getUUID(EntityPlayer player, ItemStack is)
	{
		if (is.func_77973_b() instanceof QuantumBackpack)
		{
			QuantumChestTileEntity.VirtualQuantumChest chest = QuantumChestTileEntity.VirtualQuantumChest
					.getChest(player.field_70170_p, QuantumBackpack.getInfo(is));
			if (chest != null && chest.canStrictlyUse(player.field_70170_p, player.func_70005_c_()))
				return chest.getBackpackId(player.field_70170_p, player.func_70005_c_());
		}
		return UniqueItem.getIdentifier(is);
	}
	
	/**
	 * Unfiltered backpacks accept everything, as does any func_190926_b stack. A filtered backpack
	 * without a "collect" compound accepts nothing.
	 */
	public static boolean backpackCanAccept(NBTTagCompound info, ItemStack is)
	{
		if (info == null) return false;
		if (is.func_190926_b() || !info.func_150297_b("filtered", 99) || !info.func_74767_n("filtered")) return true;
		if (!info.func_150297_b("collect", 10)) return false;
		info = info.func_74775_l("collect");
		boolean exclude = info.func_150297_b("exclude", 99) && info.func_74767_n("exclude");
		String key = UniqueItem.getDescriptor(is.func_77973_b()).replace(":", "+");
		boolean inList = info.func_74764_b(key) || info.func_74764_b(key + "@" + is.func_77960_j());
		return inList != exclude;
	}
	
	/**
	 * Takes the "collect" compound itself, not the whole backpack info, and rejects everything
	 * while collect-paused is set.
	 */
	public static boolean backpackAccepts(NBTTagCompound info, ItemStack is)
	{
		if (info == null || is.func_190926_b() || info.func_74767_n("collect-paused")) return false;
		boolean exclude = info.func_150297_b("exclude", 99) && info.func_74767_n("exclude");
		String key = UniqueItem.getDescriptor(is.func_77973_b()).replace(":", "+");
		boolean inList = info.func_74764_b(key) || info.func_74764_b(key + "@" + is.func_77960_j());
		return inList != exclude;
	}
	
	public static void loadFromInventory(EntityPlayer player, IInventory inventory)
	{
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		int i = 0;
		int end = inventory.func_70302_i_();
		// For a player inventory, only the index range from InventoryPlayer.func_70451_h() up to
		// the size of field_70462_a is loaded, not the full inventory size.
		if (inventory instanceof InventoryPlayer) { end = ((InventoryPlayer) inventory).field_70462_a.size(); i = InventoryPlayer.func_70451_h(); }
		for (; i < end; i++)
		{
			ItemStack is = inventory.func_70301_a(i);
			if (is.func_190926_b() || is.func_77973_b() instanceof Backpack || is.func_77973_b() instanceof QuantumBackpack)
				continue;
			scanPlayer(player, data, new AutoCollectFilter(is));
			// The filter empties the stack in place, so a stack at count 0 is replaced with the
			// empty constant to clear the slot.
			if (is.func_190916_E() == 0) inventory.func_70299_a(i, ItemStack.field_190927_a);
		}
	}
	
	@SubscribeEvent
	public void onPlayerPickup(EntityItemPickupEvent evt)
	{
		if(Common.disableAutoLoader) return;
		ItemStack is = evt.getItem().func_92059_d();
		EntityPlayer player = evt.getEntityPlayer();
		// Stacks for which func_174874_s is true, and stacks with no items, are left to normal
		// pickup.
		if (evt.getItem().func_174874_s() || is.func_190916_E() < 1) return;
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		scanPlayer(player, data, new AutoCollectFilter(is));
		if (is.func_190916_E() == 0)
		{
			// the whole stack was already stored in backpacks
			evt.setResult(Event.Result.ALLOW);
		}
	}
	
	@SubscribeEvent
	public void onPlayerBreak(PlayerDestroyItemEvent evt)
	{
		if(Common.disableAutoLoader) return;
		try
		{
			ItemStack is = evt.getOriginal();
			EntityPlayer player = evt.getEntityPlayer();
				// Runs only when field_72995_K is false, so only one side moves items.
				if (player.field_70170_p.field_72995_K) return;
				EnumHand hand = evt.getHand();
				if (hand == null) hand = EnumHand.MAIN_HAND;
			UniqueItemData data = UniqueItemData.get(player.field_70170_p);
			// A held stack that is not func_190926_b but has count 0 is cleared, so the empty-hand
			// check below can pass and resupply can run.
			if (!player.func_184586_b(hand).func_190926_b() && player.func_184586_b(hand).func_190916_E() == 0)
				player.func_184201_a(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND
						: EntityEquipmentSlot.OFFHAND, ItemStack.field_190927_a);
			try{player.field_71069_bz.func_75142_b();}
			catch(Exception e){}
			if (!player.func_184586_b(hand).func_190926_b()) return;
			scanPlayer(player, data, new AutoResupplyFilter(is, hand));
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * Returns true when at least one item was stored, and shrinks the stack in place. For stacks
	 * where func_77951_h is true, the whole stack is copied into the first empty slot, and only
	 * when allowSlots is set.
	 */
	public static boolean addItemStackToInventory(UniqueItemInventory backpack, ItemStack is, boolean allowSlots, boolean allowNew)
	{
		if (is.func_190926_b() || is.func_190916_E() == 0 || is.func_77973_b() == null) return false;
		if (is.func_77951_h())
		{
			int i = getFirstEmptyStack(backpack);
			if (i >= 0 && allowSlots)
			{
				backpack.func_70299_a(i, is.func_77946_l());
				is.func_190920_e(0);
				return true;
			}
			return false;
		}
		int startCount = is.func_190916_E();
		// Repeats storePartialItemStack until the stack is used up or a pass stores nothing. For
		// example, 64 items may put 20 into one partial stack and 44 into the next. The
		// no-progress break stops an endless loop.
		do
		{
			int countBefore = is.func_190916_E();
			is.func_190920_e(storePartialItemStack(backpack, is, allowSlots, allowNew));
			if (is.func_190916_E() <= 0 || is.func_190916_E() >= countBefore) break;
		}
		while (true);
		return is.func_190916_E() < startCount;
	}
	
	/**
	 * Returns how many items could not be stored and leaves the stack's own count for the caller
	 * to set. Stacks with func_77976_d of 1 go only into an empty slot.
	 */
	public static int storePartialItemStack(UniqueItemInventory backpack, ItemStack stack, boolean allowSlots, boolean allowNew)
	{
		int storeAmt = stack.func_190916_E();
		int preferredSlot = -1;
		boolean exists = false;
		// For these stacks, preferredSlot is found before the allowSlots test but is used only
		// when allowSlots is set.
		if (stack.func_77976_d() == 1)
		{
			preferredSlot = getFirstEmptyStack(backpack);
			if (preferredSlot >= 0 && allowSlots)
			{
				if (backpack.func_70301_a(preferredSlot).func_190926_b()) backpack.func_70299_a(preferredSlot, stack.func_77946_l());
				return 0;
			}
			return storeAmt;
		}
		// The cap is the lower of the item's limit and the backpack's limit.
		int maxStack = Math.min(stack.func_77976_d(), backpack.func_70297_j_());
		for (int i = 0; i < backpack.func_70302_i_(); ++i)
		{
			ItemStack is = backpack.func_70301_a(i);
			if(is.func_190926_b()) continue;
			if (is.func_77973_b() == stack.func_77973_b() && is.func_77985_e())
			{
				if (ItemStack.func_77970_a(is, stack))
				{
					if (!is.func_77981_g() || is.func_77960_j() == stack.func_77960_j())
					{
						// exists is set even when the matching stack is full. This lets allowNew
						// open a fresh slot for an item already held.
						exists = true;
						if (is.func_190916_E() < maxStack)
						{
							preferredSlot = i;
							break;
						}
					}
				}
			}
		}
		// The && binds tighter than the ||, so an empty slot is used when allowSlots is set, or
		// when allowNew is set and a matching stack exists.
		if (preferredSlot < 0 && (allowSlots || allowNew && exists))
		preferredSlot = getFirstEmptyStack(backpack);
		if (preferredSlot < 0) return storeAmt;
		ItemStack is = backpack.func_70301_a(preferredSlot);
		// Moves as much as fits. For example, with a cap of 64, 60 already in the slot and 10
		// offered, 4 are moved and 6 are returned.
		int remainingRoom = Math.min(storeAmt, maxStack - (is.func_190926_b() ? 0 : is.func_190916_E()));
		if (remainingRoom > 0)
		{
			storeAmt -= remainingRoom;
			if (!is.func_190926_b())
			{
				is.func_190917_f(remainingRoom);
			}
			else
			{
				is = stack.func_77946_l();
				is.func_190920_e(remainingRoom);
				backpack.func_70299_a(preferredSlot, is);
			}
		}
		return storeAmt;
	}
	
	public static int getFirstEmptyStack(UniqueItemInventory backpack)
	{
		for (int i = 0; i < backpack.func_70302_i_(); i++)
		{
			if (backpack.func_70301_a(i).func_190926_b()) return i;
		}
		return -1;
	}
	
	/**
	 * Tries to merge the stack into a single slot and returns the leftover without changing the
	 * argument. The same stack object comes back when nothing fits, the empty constant when
	 * everything fits, and otherwise a copy holding the remainder. For example, with a cap of 64,
	 * 50 in the slot and 20 offered, a copy of 6 is returned. With simulate set, the backpack is
	 * left unchanged.
	 */
	public static ItemStack storePartialItemStackInSlot(UniqueItemInventory backpack, int preferredSlot, ItemStack stack, boolean simulate)
	{
		if(preferredSlot < 0 || preferredSlot >= backpack.func_70302_i_()) return stack;
		// Stacks whose func_77976_d is 1 are never merged here.
		if(stack.func_77976_d() == 1) return stack;
		int maxStack = Math.min(stack.func_77976_d(), backpack.func_70297_j_());
		ItemStack is = backpack.func_70301_a(preferredSlot);
		if(!is.func_190926_b())
		{
			if(is.func_77973_b() != stack.func_77973_b() || !is.func_77985_e()) return stack;
			if(!ItemStack.func_77970_a(is, stack)) return stack;
			if(is.func_77981_g() && is.func_77960_j() != stack.func_77960_j()) return stack;
		}
		int storeAmt = stack.func_190916_E();
		int remainingRoom = Math.min(storeAmt, maxStack - (is.func_190926_b() ? 0 : is.func_190916_E()));
		if (remainingRoom < 1) return stack;
		storeAmt -= remainingRoom;
		
		if(!simulate)
		{
			if (!is.func_190926_b())
			{
				is.func_190917_f(remainingRoom);
			}
			else
			{
				is = stack.func_77946_l();
				is.func_190920_e(remainingRoom);
				backpack.func_70299_a(preferredSlot, is);
			}
		}
		
		if(storeAmt < 1) return ItemStack.field_190927_a;
		stack = stack.func_77946_l();
		stack.func_190920_e(storeAmt);
		return stack;
	}
	
	
}
