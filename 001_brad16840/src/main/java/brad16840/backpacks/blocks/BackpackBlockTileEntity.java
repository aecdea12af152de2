/*
 * Stores one backpack item stack as a placed block and exposes that backpack's stored contents to
 * players and automation, without keeping any slots of its own. Each inventory call turns the
 * stack into an id, directly for a regular backpack or through a virtual quantum chest for a
 * quantum one, and then looks up the shared UniqueItemInventory. Writes save that inventory and
 * set hasChanged, and the next tick moves items between the backpack and backpacks nested inside
 * it according to their "replenish" and "collect" data. Per-side handlers make the back and top
 * take items in, and the bottom and front give items out.
 */
package brad16840.backpacks.blocks;

import brad16840.backpacks.InventoryScanner;
import brad16840.backpacks.PacketHandler;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.Common;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.UniqueItemInventory;

import java.util.HashMap;
import java.util.HashSet;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

public class BackpackBlockTileEntity extends TileEntity implements ISidedInventory, ITickable
{
	/**
	 * Logical side after orientateSide has mapped a world facing relative to the block's facing;
	 * None means no item access from that direction.
	 */
	private enum HandlerSide
	{
		Top, Bottom, Front, Back, None;
	}

	/**
	 * Capability handler bound to one logical side, so side rules come from canAddItem and
	 * canTakeItem on the enclosing tile entity while slot access goes through its inventory
	 * methods.
	 */
	public class BackpackBlockItemHandler implements IItemHandler
	{
		private HandlerSide side;
		BackpackBlockItemHandler(HandlerSide side)
		{
			this.side = side;
		}

		@Override
		public int getSlots()
		{
			// The backpack inventory is looked up again on every call, so the slot count follows
			// whatever backpack is currently held, and is 0 when there is none.
			UniqueItemInventory inventory = BackpackBlockTileEntity.this.getBackpackInventory(field_145850_b);
			return inventory == null ? 0 : inventory.func_70302_i_();
		}

		@Override
		public ItemStack getStackInSlot(int slot)
		{
			return func_70301_a(slot);
		}

		@Override
		public ItemStack insertItem(int slot, ItemStack stack, boolean simulate)
		{
			// Empty or null input is returned unchanged, which reports that nothing was inserted.
			if (stack == null || stack.func_190926_b())
				return stack;
			// Side and filter checks come first; canAddItem also starts the slot's extraction
			// delay, even for a simulated insert.
			if (!canAddItem(slot, stack, side))
				return stack;
			UniqueItemInventory inventory = BackpackBlockTileEntity.this.getBackpackInventory(field_145850_b);
			if (inventory == null)
				return stack;
			ItemStack result = InventoryScanner.storePartialItemStackInSlot(inventory, slot, stack, simulate);
			// The inventory is saved and the tick is triggered only for a real insert that moved
			// something, meaning the remainder is null, empty or smaller than the offered stack.
			if (!simulate && (result == null || result.func_190926_b() || result.func_190916_E() < stack.func_190916_E()))
			{
				inventory.saveInventory();
				BackpackBlockTileEntity.this.hasChanged = true;
			}
			return result;
		}

		@Override
		public ItemStack extractItem(int slot, int amount, boolean simulate)
		{
			ItemStack stack = getStackInSlot(slot);
			if (stack.func_190926_b())
				return ItemStack.field_190927_a;
			if (!canTakeItem(slot, stack, side))
				return ItemStack.field_190927_a;
			// Caps the amount by the request, the item's max stack size and the stored count; for
			// example a request of 64 with max stack 16 and 10 stored gives 10.
			int maxAmount = Math.min(Math.min(amount, stack.func_77976_d()), stack.func_190916_E());
			if (maxAmount < 1)
				return ItemStack.field_190927_a;
			if (simulate)
			{
				// A simulated extract returns a resized copy so the stored stack is left
				// untouched.
				stack = stack.func_77946_l();
				stack.func_190920_e(maxAmount);
				return stack;
			}
			return func_70298_a(slot, maxAmount);
		}

		@Override
		public int getSlotLimit(int slot)
		{
			return 64;
		}
	}

	/**
	 * The held backpack item; an empty stack means no backpack, and getBackpackId then yields
	 * "none".
	 */
	public ItemStack backpack;
	public boolean hasBackpackDropped;
	/**
	 * Set by every write path and read by func_73660_a, which clears it and runs one replenish and
	 * collect pass.
	 */
	public boolean hasChanged = false;
	/**
	 * Only when true may the front side extract; otherwise canTakeItem records the front
	 * neighbour's class in inactivePipeEntity.
	 */
	public boolean allowFrontPipe;
	public String inactivePipeEntity;
	/**
	 * Derived by updateBackpackType: -1 for none, 0 to 15 from the item damage, and 16 for a
	 * quantum backpack with damage 0.
	 */
	public int backpackType = -1;
	/**
	 * Shared zero-length result for sides that expose no slots.
	 */
	private static final int[] slots_none = new int[0];

	/**
	 * Slot index to the number of extraction checks still refused for that slot; canAddItem sets
	 * it to 4 and canTakeItem counts it down.
	 */
	public HashMap<Integer, Integer> delays = new HashMap<Integer, Integer>();

	private BackpackBlockItemHandler topItemHandler = new BackpackBlockItemHandler(HandlerSide.Top);
	private BackpackBlockItemHandler bottomItemHandler = new BackpackBlockItemHandler(HandlerSide.Bottom);
	private BackpackBlockItemHandler frontItemHandler = new BackpackBlockItemHandler(HandlerSide.Front);
	private BackpackBlockItemHandler backItemHandler = new BackpackBlockItemHandler(HandlerSide.Back);

	public BackpackBlockTileEntity()
	{
		backpack = ItemStack.field_190927_a;
		allowFrontPipe = false;
		inactivePipeEntity = null;
		hasBackpackDropped = false;
	}

	public ItemStack getBackpack()
	{
		return backpack;
	}

	/**
	 * Returns "none" when there is no usable backpack, and callers treat that as no inventory.
	 */
	private String getBackpackId(World world)
	{
		if (backpack.func_190926_b())
			return "none";
		if (backpack.func_77973_b() == Common.backpack)
			return UniqueItem.getIdentifier(backpack);
		if (backpack.func_77973_b() == Common.quantumBackpack)
		{
			// A quantum backpack has no id of its own; its id comes from the virtual chest found
			// from the item's info, and a missing chest gives "none".
			QuantumChestTileEntity.VirtualQuantumChest chest = QuantumChestTileEntity.VirtualQuantumChest.getChest(world, QuantumBackpack.getInfo(backpack));
			if (chest == null)
				return "none";
			return chest.getBackpackId(world,"[world]");
		}
		return "none";
	}

	private UniqueItemInventory getBackpackInventory(World world)
	{
		String id = getBackpackId(world);
		// Null is returned both for a null id and for the "none" sentinel, so every caller checks
		// one null instead of two cases.
		return id == null || id.equals("none") ? null : UniqueItemInventory.getInventory(null, world, id);
	}
	
// IInventory:
	
    public int func_70302_i_()
    {
    	// Without a backpack the block reports 0 slots, which makes loops and automation over it
    	// see it as empty.
    	UniqueItemInventory inventory = getBackpackInventory(field_145850_b);
        return inventory == null ? 0 : inventory.func_70302_i_();
    }

    public ItemStack func_70301_a(int index)
    {
    	UniqueItemInventory inventory = getBackpackInventory(field_145850_b);
    	return inventory == null ? ItemStack.field_190927_a : inventory.func_70301_a(index);
    }
    
    public ItemStack func_70298_a(int index, int count)
    {
    	// Each mutating method saves the backpack inventory right after the change and sets
    	// hasChanged so the next tick runs.
    	UniqueItemInventory inventory = getBackpackInventory(field_145850_b);
    	if (inventory == null)
    		return ItemStack.field_190927_a;
    	ItemStack result = inventory.func_70298_a(index, count);
    	inventory.saveInventory();
    	hasChanged = true;
    	return result;
    }

    public ItemStack func_70304_b(int index)
    {
        // Always returns an empty stack and leaves the backpack inventory untouched.
        return ItemStack.field_190927_a;
    }

    public void func_70299_a(int index, ItemStack stack)
    {
    	UniqueItemInventory inventory = getBackpackInventory(field_145850_b);
    	if (inventory == null)
    		return;
    	inventory.func_70299_a(index, stack);
    	inventory.saveInventory();
    	hasChanged = true;
    }

    public void func_70296_d()
    {
    	// When no backpack inventory exists this returns before reaching the parent method.
    	UniqueItemInventory inventory = getBackpackInventory(field_145850_b);
    	if (inventory == null)
    		return;
    	inventory.saveInventory();
    	hasChanged = true;
    	super.func_70296_d();
    }

    @Override
    public String func_70005_c_()
    {
        return "backpack_block";
    }

    public boolean func_145818_k_()
    {
        return false;
    }
	
// NBT:
	
    public void func_145839_a(NBTTagCompound compound)
	{
    	super.func_145839_a(compound);
		// Reset before reading so that a compound with no backpack, or with no allowFrontPipe key,
		// leaves front extraction off.
		allowFrontPipe = false;
    	if (compound.func_74764_b("backpack"))
    	{
    		// allowFrontPipe is read only along with a backpack, matching func_189515_b, which
    		// writes it only when a backpack is present.
    		backpack = UniqueItem.loadItemStackFromNBT(compound.func_74775_l("backpack"));
    		if (compound.func_150297_b("allowFrontPipe", 99))
    			allowFrontPipe = compound.func_74767_n("allowFrontPipe");
    	}
    	else
    		backpack = ItemStack.field_190927_a;
    	hasBackpackDropped = compound.func_74767_n("hasBackpackDropped");
    	// Recomputes backpackType from the loaded stack; on the server this also marks the block
    	// and sends its data to all clients.
    	updateBackpackType();
	}

    public NBTTagCompound func_189515_b(NBTTagCompound compound)
	{
    	super.func_189515_b(compound);
    	// With no backpack both keys are omitted, and func_145839_a then loads an empty stack.
    	if (!backpack.func_190926_b())
    	{
    		compound.func_74782_a("backpack", UniqueItem.writeItemStackToNBT(backpack, null));
			compound.func_74757_a("allowFrontPipe", allowFrontPipe);
    	}
    	compound.func_74757_a("hasBackpackDropped", hasBackpackDropped);
    	return compound;
	}

    public int func_70297_j_()
    {
        return 64;
    }

    public boolean func_70300_a(EntityPlayer player)
    {
        // The player may use the block only while the squared distance from the block's center is
        // at most 64.0.
        return player.func_70092_e(field_174879_c.func_177958_n() + 0.5D, field_174879_c.func_177956_o() + 0.5D, field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
    }
	
// Container:
	
    public void func_145836_u()
	{
    	super.func_145836_u();
	}
	
// WorldlyContainer:

	 public void func_174889_b(EntityPlayer player) 
	 {
	 }

	 public void func_174886_c(EntityPlayer player) 
	 {
	 }

	 /**
	  * Tries to fill the given empty slot of the top inventory with one whole stack taken from inv
	  * or from any backpack nested in it, recursing depth first. A stack qualifies only at a
	  * nested level, where replenishes is that backpack's "replenish" data, and it must pass both
	  * that filter and the top backpack's accepts filter. visited holds ids already entered, which
	  * stops loops between backpacks that contain each other. Returns true after the first move.
	  */
	 public boolean fillSlot(UniqueItemData data, UniqueItemInventory inventory, NBTTagCompound accepts, UniqueItemInventory inv, NBTTagCompound replenishes, int slot, HashSet<String> visited)
	 {
		 if (inv == null)
			 return false;
		 for (int i = 0; i < inv.func_70302_i_(); i += 1)
		 {
			 ItemStack stack = inv.func_70301_a(i);
			 if (stack.func_190926_b())
				 continue;
			 if (replenishes != null && InventoryScanner.backpackAccepts(replenishes, stack) && InventoryScanner.backpackAccepts(accepts, stack))
			 {
				 // The whole stack is moved in one step: it is placed in the target slot and the
				 // source slot is cleared.
				 inventory.func_70299_a(slot, stack);
				 inv.func_70299_a(i, ItemStack.field_190927_a);
				 return true;
			 }

			 String id = null;
			 if (stack.func_77973_b() == Common.backpack)
				 id = UniqueItem.getIdentifier(stack);
			 else if (stack.func_77973_b() == Common.quantumBackpack)
			 {
				 QuantumChestTileEntity.VirtualQuantumChest chest = QuantumChestTileEntity.VirtualQuantumChest.getChest(field_145850_b, QuantumBackpack.getInfo(stack));
				 if (chest != null)
					 id = chest.getBackpackId(field_145850_b,"[world]");
			 }

			 if (id == null || id.equals("none"))
				 continue;
			 if (visited.contains(id))
				 continue;
			 visited.add(id);

			 UniqueItemInventory nestedInventory = UniqueItemInventory.getInventory(null, field_145850_b, id);
        	 NBTTagCompound tag = data.getItemData(id, false);
        	 // Only nested backpacks whose item data has a "replenish" compound are searched;
        	 // others are skipped without descending into them.
        	 if (tag == null || !tag.func_150297_b("replenish", 10))
        		 continue;
        	 tag = tag.func_74775_l("replenish");

        	 if (fillSlot(data, inventory, accepts, nestedInventory, tag, slot, visited))
        	 {
        		 // The nested inventory that supplied the stack is saved on the way back up the
        		 // recursion.
        		 nestedInventory.saveInventory();
        		 return true;
        	 }
		 }
		 return false;
	 }

	 /**
	  * Pushes item into backpacks nested in inv whose data has a "collect" filter, depth first,
	  * then into inv itself if accepts allows it. item is changed in place as it is stored, so
	  * each deeper call sees only the count still left. visited stops cycles between backpacks.
	  * Returns true only when this level accepted what remained after the nested levels.
	  */
	 public boolean emptySlot(UniqueItemData data, UniqueItemInventory inventory, UniqueItemInventory inv, NBTTagCompound accepts, int slot, HashSet<String> visited, ItemStack item)
	 {
		 if (inv == null)
			 return false;

		 for (int i = 0; i < inv.func_70302_i_(); i += 1)
		 {
			 ItemStack stack = inv.func_70301_a(i);
			 if (stack.func_190926_b())
				 continue;

			 String id = null;
			 if (stack.func_77973_b() == Common.backpack)
				 id = UniqueItem.getIdentifier(stack);
			 else if (stack.func_77973_b() == Common.quantumBackpack)
			 {
				 QuantumChestTileEntity.VirtualQuantumChest chest = QuantumChestTileEntity.VirtualQuantumChest.getChest(field_145850_b, QuantumBackpack.getInfo(stack));
				 if (chest != null)
					 id = chest.getBackpackId(field_145850_b,"[world]");
			 }

			 if (id == null || id.equals("none"))
				 continue;
			 if (visited.contains(id))
				 continue;
			 visited.add(id);

			 UniqueItemInventory nestedInventory = UniqueItemInventory.getInventory(null, field_145850_b, id);
        	 NBTTagCompound tag = data.getItemData(id, false);
        	 if (tag == null || !tag.func_150297_b("collect", 10))
        		 continue;
        	 tag = tag.func_74775_l("collect");

        	 // Unlike fillSlot, a successful nested store does not end the loop, so any count left
        	 // over keeps going to later nested backpacks.
        	 if (emptySlot(data, inventory, nestedInventory, tag, slot, visited, item))
        	 {
        		 nestedInventory.saveInventory();
        	 }
		 }

		 // Everything has already gone into nested backpacks, so nothing is left for this level.
		 if (item.func_190916_E() == 0)
			 return false;

		 if (InventoryScanner.backpackAccepts(accepts, item))
		 {
			 int countBefore;
			 // storePartialItemStack returns the count still left; the loop repeats while some
			 // remains and the last pass stored at least one, for example 40, then 8, then 8 again
			 // stops it.
			 do
			 {
				 countBefore = item.func_190916_E();
				 item.func_190920_e(InventoryScanner.storePartialItemStack(inv, item, true, true));
			 }
			 while (item.func_190916_E() > 0 && item.func_190916_E() < countBefore);
			 return true;
		 }

		 return false;
	 }

	 public boolean func_191420_l()
	 {
		 UniqueItemInventory inventory = getBackpackInventory(field_145850_b);
		 // With no backpack the block counts as empty.
		 return inventory == null ? true : inventory.func_191420_l();
    }

	 public void func_73660_a()
	 {
		 // The pass runs only after a change, and the flag is cleared first, so the writes made
		 // during this pass set it again and start one more pass on the next tick.
		 if (!hasChanged)
			 return;
		 hasChanged = false;

		 UniqueItemData data = UniqueItemData.get(field_145850_b);
		 UniqueItemInventory inventory = getBackpackInventory(field_145850_b);
		 if (inventory == null)
			 return;
		 // The top backpack's item data picks the phases: "replenish" sends its items out to
		 // nested collecting backpacks, and "collect" fills its empty slots from nested
		 // replenishing backpacks.
		 NBTTagCompound tag = data.getItemData(getBackpackId(field_145850_b), false);

		 if (tag == null)
			 return;

		 if (tag.func_150297_b("replenish", 10))
		 {
			 // Non-collectable items in backpack should be put back in storage.
			 // This is done first before filling slots so that we get the right items and dont just take them back.
			 for (int slot = 0; slot < inventory.func_70302_i_(); slot += 1)
			 {
				 ItemStack item = inventory.func_70301_a(slot);
				 if (item.func_190926_b())
					 continue;
				 // A fresh visited set for each slot lets every slot search all nested backpacks
				 // again; the null filter is the top level's accepts.
				 emptySlot(data, inventory, inventory, null, slot, new HashSet<String>(), item);
			 }
			 inventory.saveInventory();
		 }

		 if (tag.func_150297_b("collect", 10))
		 {
			 NBTTagCompound accepts = tag.func_74775_l("collect");
			 for (int slot = 0; slot < inventory.func_70302_i_(); slot += 1)
			 {
				 ItemStack item = inventory.func_70301_a(slot);
				 if (!item.func_190926_b())
					 continue;
				 // Fill the slot;
				 if (!fillSlot(data, inventory, accepts, inventory, null, slot, new HashSet<String>()))
					 break;
			 }
			 inventory.saveInventory();
		 }
	 }

    public boolean func_94041_b(int index, ItemStack stack)
    {
    	UniqueItemInventory inventory = getBackpackInventory(field_145850_b);
	    return inventory == null ? false : inventory.func_94041_b(index, stack);
    }
	
// ISidedInventory:

    private int orientateSide(EnumFacing eside)
    {
    	// Example: with facing value 4, world side 5 becomes 3 and side 2 becomes 4; with facing
    	// value 5, side 5 becomes 3 in the first step and then 2 in the second, and side 2 becomes
    	// 4 and then 5. Sides 0 and 1 are never changed.
    	int side = eside.func_176745_a();

        // Facing values 4 and 5 swap the two side pairs, 2 and 3 with 4 and 5.
        if (func_145832_p() == 4 || func_145832_p() == 5)
        {
        	if (side > 3)
        		side -= 2;
        	else if (side > 1)
        		side += 2;
        }

        // Facing values 3 and 5 swap each pair internally, 2 with 3 and 4 with 5, so with facing
        // value 3, world side 2 becomes 3.
        if (func_145832_p() == 3 || func_145832_p() == 5)
        {
        	if (side > 3)
        		side = 4 + (5 - side);
        	else if (side > 1)
        		side = 2 + (3 - side);
        }

        return side;
    }

    private HandlerSide getHandlerForSide(EnumFacing eside)
    {
    	// Logical sides 0 to 3 map to handler sides and 4 and 5 map to None, so neither remaining
    	// side gets any item access.
    	int side = orientateSide(eside);
    	if (side == 0)
    		return HandlerSide.Bottom;
    	if (side == 1)
    		return HandlerSide.Top;
    	if (side == 2)
    		return HandlerSide.Front;
    	if (side == 3)
    		return HandlerSide.Back;
    	return HandlerSide.None;
    }

    @Override
    public void func_145843_s()
	{
		super.func_145843_s();
		// Calls func_145836_u after the parent's invalidation; here that method only calls the
		// parent.
		func_145836_u();
	}

	private int[] allSlots(UniqueItemInventory inventory)
	{
		// Slot indices 0 to size minus 1; sized from the inventory at the time of the call.
		int[] slots = new int[inventory.func_70302_i_()];
		for (int i = 0; i < slots.length; i += 1)
			slots[i] = i;
		return slots;
	}

    public int[] func_180463_a(EnumFacing eside)
    {
    	int side = orientateSide(eside);
        // Logical sides 0 to 3 expose every slot, while sides 4 and 5 expose none.
        if (side == 3 || side == 0 || side == 1 || side == 2)
        {
        	UniqueItemInventory inventory = getBackpackInventory(field_145850_b);
        	return inventory == null ? slots_none : allSlots(inventory);
        }
        return slots_none;
    }

    public boolean canAddItem(int slot, ItemStack stack, HandlerSide side)
    {
    	// Only the back and top sides may insert.
    	if (side != HandlerSide.Back && side != HandlerSide.Top)
    		return false;
    	if (stack.func_190926_b())
    		return false;

    	UniqueItemInventory inventory = getBackpackInventory(field_145850_b);
    	if (inventory == null)
    		return false;
    	if (slot >= inventory.func_70302_i_())
    		return false;

    	// Disabled nesting rejects both backpack kinds, and this also keeps the loops in fillSlot
    	// and emptySlot from reaching such items.
    	if (Common.disableNesting && !stack.func_190926_b() && (stack.func_77973_b() instanceof Backpack || stack.func_77973_b() instanceof QuantumBackpack))
    		return false;

    	UniqueItemData data = UniqueItemData.get(field_145850_b);

    	// The top backpack's own acceptance rules apply to both sides; the top side must also
    	// match its "collect" filter below.
    	if (!InventoryScanner.backpackCanAccept(data.getItemData(getBackpackId(field_145850_b), false), stack))
    		return false;

        if (side == HandlerSide.Top)
        {
        	NBTTagCompound tag = data.getItemData(getBackpackId(field_145850_b), false);
        	if (tag == null || !tag.func_150297_b("collect", 10))
        		return false;
        	if (!InventoryScanner.backpackAccepts(tag.func_74775_l("collect"), stack))
        		return false;
        }

        // Every accepted check holds this slot back from extraction for the next four canTakeItem
        // calls.
        delays.put(slot, 4);

    	return true;
    }

    public boolean func_180462_a(int slot, ItemStack stack, EnumFacing eside)
    {
    	return canAddItem(slot, stack, getHandlerForSide(eside));
    }

    public boolean canTakeItem(int slot, ItemStack stack, HandlerSide side)
    {
    	// Only the bottom and front sides may extract.
    	if (side != HandlerSide.Bottom && side != HandlerSide.Front)
			return false;

    	String id = getBackpackId(field_145850_b);
    	if (id == null || id.equals("none"))
    		return false;

    	Integer delay = delays.get(slot);
    	// A pending delay refuses this call and counts down by one, so after an insert the slot is
    	// refused four times and may be taken on the fifth check.
    	if (delay != null && delay > 0)
    	{
    		delays.put(slot, delay-1);
    		return false;
    	}

    	UniqueItemInventory inventory = UniqueItemInventory.getInventory(null, field_145850_b, id);
    	if (inventory == null)
    		return false;

    	if (slot >= inventory.func_70302_i_())
    		return false;

    	NBTTagCompound tag = UniqueItemData.get(field_145850_b).getItemData(id, false);
    	// The front side needs item data for the backpack and then depends only on allowFrontPipe;
    	// when it is off, the neighbour's class name is kept for later use and extraction is
    	// refused.
    	if (tag != null && side == HandlerSide.Front)
    	{
    		if (allowFrontPipe)
    			return stack != null;
    		else
    			inactivePipeEntity = getFrontPipeEntityName();
    		return false;
    	}

    	// The bottom side may extract only stacks that pass the backpack's "replenish" filter;
    	// with no data or no such filter, nothing is taken.
    	if (tag != null && tag.func_150297_b("replenish", 10))
    	{
    		tag = tag.func_74775_l("replenish");
    		return InventoryScanner.backpackAccepts(tag, stack);
    	}

    	return false;
    }

    public boolean func_180461_b(int slot, ItemStack stack, EnumFacing eside)
    {
    	return canTakeItem(slot, stack, getHandlerForSide(eside));
    }

    public String getFrontPipeEntityName()
    {
    	try
    	{
    		int x = field_174879_c.func_177958_n();
    		int z = field_174879_c.func_177952_p();
    		int side = func_145832_p();
            // Steps one block toward the facing given by func_145832_p: 2 is z minus 1, 5 is x
            // plus 1, 3 is z plus 1, 4 is x minus 1; any other value yields null.
            if (side == 2)
            	z += -1;
            else if (side == 5)
            	x += 1;
            else if (side == 3)
            	z += 1;
            else if (side == 4)
            	x += -1;
            else
            	return null;
            TileEntity entity = field_145850_b.func_175625_s(new BlockPos(x, field_174879_c.func_177956_o(), z));
            if (entity == null)
            	return null;
            // Returns the neighbouring tile entity's class name, or null when there is none or
            // when any exception is thrown while looking it up.
            return entity.getClass().getName();
    	}
    	catch(Exception ex) {}
    	return null;
    }
	
// Network:
    
    public SPacketUpdateTileEntity func_189518_D_()
    {
        // The update packet and the update tag both carry the full func_189515_b data, and
        // onDataPacket reads it back through func_145839_a.
        NBTTagCompound nbttagcompound = new NBTTagCompound();
        this.func_189515_b(nbttagcompound);
        return new SPacketUpdateTileEntity(field_174879_c, 90, nbttagcompound);
    }

    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt)
    {
    	func_145839_a(pkt.func_148857_g());
    }

    public NBTTagCompound func_189517_E_()
    {
        NBTTagCompound tag = super.func_189517_E_();
        this.func_189515_b(tag);
        return tag;
    }
    
    public void updateBackpackType()
    {
    	// Example: a quantum backpack with damage 0 gives 16, with damage 5 gives 4 and with
    	// damage 17 gives 0; a regular backpack with damage 20 is capped at 15.
    	if (backpack.func_190926_b())
    		backpackType = -1;
    	else if (backpack.func_77973_b() == Common.quantumBackpack)
    	{
    		if (backpack.func_77960_j() == 0)
    			backpackType = 16;
    		else
    			backpackType = (backpack.func_77960_j() - 1) % 16;
    	}
    	else if (backpack.func_77973_b() == Common.backpack)
    		backpackType = Math.min(backpack.func_77960_j(), 15);
    	else
    		backpackType = -1;
    	// Only the server side marks the block changed and sends its full data to every client;
    	// clients just keep the computed type.
    	if (field_145850_b != null && !field_145850_b.field_72995_K)
    	{
    		func_70296_d();
    		NBTTagCompound tag = new NBTTagCompound();
    		this.func_189515_b(tag);
    		Common.channel.sendToAll(new PacketHandler.UpdateClientTileEntity(new brad16840.common.BlockPos(field_174879_c), tag));
    	}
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
	}

	@Override
	public ITextComponent func_145748_c_()
	{
		return this.func_145818_k_() ? new TextComponentTranslation(this.func_70005_c_(), new Object[0]) : new TextComponentTranslation(this.func_70005_c_(), new Object[0]);
	}

    @Override
    public boolean hasCapability(Capability<?> capability, EnumFacing facing)
    {
		// The item handler capability is reported only for facings that map to a handler side, so
		// the two None facings expose nothing.
		if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY)
		{
	    	HandlerSide side = getHandlerForSide(facing);
			return side != HandlerSide.None;
		}
        return super.hasCapability(capability, facing);
    }

    @Override
    public <T> T getCapability(Capability<T> capability, EnumFacing facing)
    {
		if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY)
		{
	    	// Each call returns one of the four fixed handlers made when the tile entity is
	    	// created, so no new handler is built per query.
	    	HandlerSide side = getHandlerForSide(facing);
			if (side == HandlerSide.Top)
				return (T)topItemHandler;
			if (side == HandlerSide.Bottom)
				return (T)bottomItemHandler;
			if (side == HandlerSide.Front)
				return (T)frontItemHandler;
			if (side == HandlerSide.Back)
				return (T)backItemHandler;
		}
		return super.getCapability(capability, facing);
    }
}
