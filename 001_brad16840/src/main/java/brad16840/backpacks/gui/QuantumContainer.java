/*
 * A stackable panel showing the inventory of whatever backpack a quantum chest currently holds,
 * known only by chest id. initContainer resolves the chest through VirtualQuantumChest and checks
 * permission through getBackpackId. It then loads the backpack's UniqueItemInventory and builds
 * one slot per item. The static refresh and save methods run over all such panels of a player,
 * checking that each chest still holds the same backpack and saving changes. Right-clicking a
 * backpack inside opens it as another panel: the server decides, and the client follows in
 * openFromServer.
 */
package brad16840.backpacks.gui;

import brad16840.backpacks.InventoryScanner;
import brad16840.backpacks.PacketHandler;
import brad16840.backpacks.blocks.QuantumChestTileEntity.VirtualQuantumChest;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItemData;
import brad16840.common.UniqueItemInventory;

import java.util.ArrayList;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * The slots of the backpack lying in a quantum chest, reached through a quantum backpack. The
 * same slot rules as in BackpackContainer apply.
 */
public class QuantumContainer extends StackableContainer implements ContainerStack.LoadableContainer
{
	/**
	 * Chest entry id, also matched by VirtualQuantumChest.getUserCount when counting viewers.
	 */
	public String chestId;
	/**
	 * The backpack's identifier, null until initContainer finds one.
	 */
	private String id;
	/**
	 * Shown until initContainer reads the real name.
	 */
	private String name = "???";
	/**
	 * Null when no backpack was found; the slot count and row size then report 0.
	 */
	private UniqueItemInventory inventory;

	public QuantumContainer(String chestId)
	{
		super(176, 100);
		this.chestId = chestId;
	}

	public class QuantumBackpackSlot extends ContainerSlot
	{
		public QuantumBackpackSlot(EntityPlayer player, IInventory inv, int index, int x, int y)
		{
			super(player, inv, index, x, y);
		}

		@Override
		public boolean func_75214_a(ItemStack stack)
		{
			// Both this panel's rules and the base slot rules must allow the stack.
			return canHold(stack) && super.func_75214_a(stack);
		}
	}

	/**
	 * Nesting (when disabled) and the backpack's lock keep items out.
	 */
	private boolean canHold(ItemStack stack)
	{
		if (Common.disableNesting && (stack.func_77973_b() instanceof Backpack || stack.func_77973_b() instanceof QuantumBackpack))
		{
			return false;
		}
		// The lock is checked against the backpack's current data, looked up by id on each call.
		return InventoryScanner.backpackCanAccept(UniqueItemData.get(inventory.world).getItemData(id, false), stack);
	}

	@Override
	public boolean initContainer(EntityPlayer player)
	{
		VirtualQuantumChest chest = VirtualQuantumChest.getChest(player.field_70170_p, chestId);
		if (chest == null)
		{
			QuantumBackpack.error_chestNotFound.log(player);
			return false;
		}
		id = chest.getBackpackId(player);
		// A null id means the player lacks use permission or the chest holds no plain backpack,
		// and both cases end in the empty-chest error.
		inventory = id == null ? null : UniqueItemInventory.getInventory(player, id);
		if (inventory == null)
		{
			QuantumBackpack.error_chestEmpty.log(player);
			return false;
		}
		NBTTagCompound tag = UniqueItemData.get(player.field_70170_p).getItemData(id, false);
		// Uses the backpack's custom-name when set, else the quantum backpack item's default
		// display name.
		name = tag.func_74764_b("custom-name") ? tag.func_74779_i("custom-name") : new ItemStack(Common.quantumBackpack).func_82833_r();
		if (resizeForGrid(inventory.width, inventory.height))
		{
			return true;
		}
		for (int i = 0; i < inventory.func_70302_i_(); i++)
		{
			// Slots fill row by row: index i sits at column i % width and row i / width, 18 pixels
			// apart from (8, 18), so with width 9 slot 10 is at (26, 36).
			addSlotToContainer(ContainerStack.ContainerSection.CHEST, new QuantumBackpackSlot(player, inventory, i, 8 + (i % inventory.width) * 18, 18 + (i / inventory.width) * 18));
		}
		return true;
	}

	@Override
	public boolean static_refreshInventories(EntityPlayer player, ArrayList<StackableContainer> containers)
	{
		for (StackableContainer c : containers)
		{
			// Each entry is cast, so the list must hold only QuantumContainers.
			QuantumContainer that = (QuantumContainer) c;
			VirtualQuantumChest chest = VirtualQuantumChest.getChest(player.field_70170_p, that.chestId);
			// The whole refresh fails if any chest is gone, now holds a different backpack, the
			// player lost permission, or the inventory cannot refresh; the checks run in that
			// order, so that.inventory is reached only after the ids match.
			if (chest == null || that.id == null || !that.id.equals(chest.getBackpackId(player)) || !that.inventory.refreshInventory())
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public void static_saveInventories(EntityPlayer player, ArrayList<StackableContainer> containers)
	{
		for (StackableContainer c : containers)
		{
			if (((QuantumContainer) c).inventory != null)
			{
				((QuantumContainer) c).inventory.saveInventory();
			}
		}
	}

	@Override
	public ItemStack transferStackInSlot(EntityPlayer player, ContainerSlot slot)
	{
		// Shift-click moves a stack out only when there is a backpack, the slot has a stack, the
		// player has use permission on the backpack itself and its lock accepts the stack.
		if (inventory == null || !slot.func_75216_d() || !UniqueItemData.get(player.field_70170_p).hasRequiredPermission(player, id, 2) || !canHold(slot.func_75211_c()))
		{
			return ItemStack.field_190927_a;
		}
		// The target range is 0 to the slot count, which means this panel's own slots.
		return moveToSlots(player, slot, 0, inventory.func_70302_i_());
	}

	/**
	 * A backpack in the chest's backpack opens as it does in BackpackContainer: the server opens it
	 * and tells the client with OpenFromQuantum, whose openFromServer opens the same panel.
	 */
	@Override
	public boolean customRightClick(EntityPlayer player, int slot, boolean holdingShift)
	{
		ItemStack stack = container.func_75139_a(slot).func_75211_c();
		if (!(stack.func_77973_b() instanceof Backpack))
		{
			return false;
		}
		if (isClient())
		{
			// The client consumes the click and waits for the server's OpenFromQuantum.
			return true;
		}
		// Shift opens the backpack in the next column, wrapping around: with 3 columns, shift from
		// column 2 opens in column 0.
		int openStackId = holdingShift ? (stackId + 1) % container.stacks.length : stackId;
		// Saved first, so the opened backpack sees this panel's current contents.
		container.saveInventories(player);
		StackableContainer c = Common.backpack.openContainer(player, inventory, container.func_75139_a(slot).getSlotIndex(), stack, openStackId);
		if (c != null)
		{
			container.addContainer(player, Common.backpack.getPreferredStack(container, openStackId), c);
			ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
			// Subscribing fills tags with the backpack data, which OpenFromQuantum carries to the
			// client with the slot and both column numbers.
			UniqueItemData.get(player.field_70170_p).subscribePlayer(player, c.getId(), tags, true);
			Common.channel.sendToPlayer(player, new PacketHandler.OpenFromQuantum(slot, openStackId, 0, c.getId(), stackId, tags));
		}
		return true;
	}

	/**
	 * Client: the server opened the backpack uuid (type 0) from this panel in column openStackId.
	 */
	public boolean openFromServer(EntityPlayer player, int slot, int openStackId, int type, String uuid)
	{
		StackableContainer c = BackpackContainer.openContainer(player, uuid, false);
		if (c == null)
		{
			return false;
		}
		container.addContainer(player, Common.backpack.getPreferredStack(container, openStackId), c);
		return true;
	}

	@Override
	public String getId()
	{
		// Never null, so callers that compare ids always get a string.
		return id == null ? "none" : id;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY)
	{
		gui.text(this, name).truncateString(guiWidth - 16).drawString(8, 6, 0xFF404040);
	}

	@Override
	public int getSlotCount()
	{
		return inventory == null ? 0 : inventory.func_70302_i_();
	}

	@Override
	public int getRowSize()
	{
		return inventory == null ? 0 : inventory.width;
	}
}
