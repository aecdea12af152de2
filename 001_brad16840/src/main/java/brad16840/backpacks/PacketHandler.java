/*
 * Defines the network messages for backpacks and quantum chests. Each one is a
 * MessageChannel.Message: its constructor lists the values to send, and its receive method reads
 * them back in the same order on the server or on the client. Client requests, such as clicks in a
 * backpack screen, renaming, sorting and loader settings, are checked on the server against
 * UniqueItemData permissions before they change stored item data or a UniqueItemInventory. Server
 * replies then refresh the client with held-stack updates, an empty DropItemInBackpack that
 * reloads an open StandaloneBackpackGui, synced configuration and tile entity data.
 * registerMessages hooks every class into one channel.
 */
package brad16840.backpacks;

import brad16840.backpacks.blocks.BackpackBlock;
import brad16840.backpacks.blocks.BackpackBlockTileEntity;
import brad16840.backpacks.blocks.QuantumChest;
import brad16840.backpacks.blocks.QuantumChestTileEntity;
import brad16840.backpacks.gui.QuantumContainer;
import brad16840.backpacks.gui.StandaloneBackpackGui;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.BackpackPouchUpgrade;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.BlockPos;
import brad16840.common.ClientProxy;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.CustomPacket;
import brad16840.common.MessageChannel;
import brad16840.common.Translatable;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.UniqueItemInventory;
import brad16840.common.UnknownItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.tileentity.TileEntity;

import org.apache.commons.lang3.ArrayUtils;

public class PacketHandler
{
	/**
	 * Maps a stack to the identifier of the backpack inventory it opens. A plain backpack gives
	 * its own UniqueItem identifier, and a quantum backpack gives the id its linked virtual chest
	 * resolves for this player's name. A stack for which func_190926_b is true, any other item,
	 * and a quantum backpack whose chest is not found all give "none". The chest lookup can also
	 * give null, and neither value matches a real inventory identifier in the click handler.
	 */
	public static String getBackpackId(EntityPlayer player, ItemStack itemStack)
	{
		if (itemStack.func_190926_b())
		{
			return "none";
		}
		else if (itemStack.func_77973_b() == Common.backpack)
		{
			return UniqueItem.getIdentifier(itemStack);
		}
		else if (itemStack.func_77973_b() == Common.quantumBackpack)
		{
			QuantumChestTileEntity.VirtualQuantumChest chest = QuantumChestTileEntity.VirtualQuantumChest.getChest(player.field_70170_p, QuantumBackpack.getInfo(itemStack));
			if (chest == null)
			{
				return "none";
			}
			return chest.getBackpackId(player.field_70170_p, player.func_70005_c_());
		}
		return "none";
	}
	
	/**
	 * Handles every click in the standalone backpack screen. The client sends an id whose prefixes
	 * choose the action, a shift flag, a slot number and a right-click flag. The server applies
	 * the change and answers with the new held stack plus an empty instance of this same message,
	 * which the client treats as a signal to redraw.
	 */
	public static class DropItemInBackpack extends MessageChannel.Message
	{
		/**
		 * Per-player index of the slot last taken from by the negative-slot shift cycle, so each
		 * such click resumes after it; a stored value is only used while it is below the current
		 * inventory size.
		 */
		private static HashMap<EntityPlayer, Integer> lastTakenSlot = new HashMap<EntityPlayer, Integer>();
		
		public DropItemInBackpack() {}
		
		public DropItemInBackpack(String _id, boolean _shift, int _slot, boolean _wasRightClick)
		{
			super(_id, _shift, _slot, _wasRightClick);
			// The declared classes must stay in step with the four reads in receive: String,
			// Boolean, Integer, Boolean, in that order.
			setClasses(String.class, Boolean.class, Integer.class, Boolean.class);
		}
		
		@Override
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide)
		{
			if (serverSide)
			{
				String id = reader.readString();
				boolean shift = reader.readBoolean();
				int slot = reader.readInt();
				boolean wasRightClick = reader.readBoolean();
				
				// The "close" id only closes the player's open container through func_71120_a; any
				// exception from that call is swallowed and the other fields are not used.
				if (id.equals("close"))
				{
					try
					{
						((EntityPlayerMP)player).func_71120_a(player.field_71070_bA);
					}
					catch (Exception e) {}
					return;
				}
				
				// Prefixes are stripped in a fixed order (upgrade_, then dye_, then inv_), so
				// "inv_abc" leaves clickedInventory true and id "abc". An inv_ written before
				// another prefix would leave that prefix in the id.
				boolean clickedUpgrade = id.startsWith("upgrade_");
				if (clickedUpgrade)
				{
					id = id.substring("upgrade_".length());
				}
				boolean clickedDye = id.startsWith("dye_");
				if (clickedDye)
				{
					id = id.substring("dye_".length());
				}
				
				boolean clickedInventory = id.startsWith("inv_");
				if (clickedInventory)
				{
					id = id.substring("inv_".length());
				}
				
				// An id starting with "@" names a virtual quantum chest and is swapped for the
				// backpack id that chest gives this player; a null answer is reported as a
				// permission error and not used.
				if (id.startsWith("@"))
				{
					QuantumChestTileEntity.VirtualQuantumChest chest = QuantumChestTileEntity.VirtualQuantumChest.getChest(player.field_70170_p, id);
					if (chest == null)
					{
						QuantumBackpack.error_chestNotFound.send(player);
						return;
					}
					id = chest.getBackpackId(player.field_70170_p, player.func_70005_c_());
					if (id == null)
					{
						UniqueItemData.permissionError("use", QuantumChest.name).send(player);
						return;
					}
				}
				
				// Every later step needs strict level 2 permission on the resolved id, so neither
				// the backpack nor the player's own inventory is changed without it.
				UniqueItemData data = UniqueItemData.get(player.field_70170_p);
				if (!data.strictlyHasRequiredPermission(player.field_70170_p, player.func_70005_c_(), id, 2))
				{
					UniqueItemData.permissionError("modify", Backpack.name).send(player);
					return;
				}
				
				UniqueItemInventory inv = UniqueItemInventory.getInventory(null, player.field_70170_p, id);
				if (inv == null)
				{
					return;
				}
				// Falls back to 0 when no slot is stored or the stored one no longer fits; a
				// stored 20 with an inventory of 18 slots gives 0.
				int lastSlot = lastTakenSlot.containsKey(player) && lastTakenSlot.get(player) < inv.func_70302_i_() ? lastTakenSlot.get(player) : 0;
				
				// A negative slot is a click on the backpack as a whole rather than on one of its
				// slots.
				if (slot < 0)
				{
					if (!shift)
					{
						ItemStack item = player.field_71071_by.func_70445_o();
						if (item.func_190926_b())
						{
							return;
						}
						// storePartialItemStack is called until the count reaches zero or a pass
						// stores nothing more, because one pass may not place the whole stack. A
						// count of 10 that drops to 4 and then stays at 4 ends the loop with 4
						// left and the full message.
						int countBefore;
						do
						{
							countBefore = item.func_190916_E();
							item.func_190920_e(InventoryScanner.storePartialItemStack(inv, item, true, true));
							
						}
						while (item.func_190916_E() > 0 && item.func_190916_E() < countBefore);
						
						if (item.func_190916_E() <= 0)
						{
							item = ItemStack.field_190927_a;
						}
						else
						{
							new Translatable("message.backpackfull").send(player);
						}
						
						player.field_71071_by.func_70437_b(item);
						Common.channel.sendToPlayer(player, new brad16840.common.PacketHandler.TellTheClientTheHeldItemStackHasChanged(item));
						inv.saveInventory();
						// Resets the cycle, so the next shift pick-up starts looking at slot 1.
						lastTakenSlot.put(player, 0);
						return;
					}
					
					// Shift branch: when something is held, it first goes into one slot,
					// preferring lastSlot and otherwise the first slot whose stack reports
					// func_190926_b; then the next stored stack in turn is picked up.
					ItemStack item = player.field_71071_by.func_70445_o();
					
					if (!item.func_190926_b())
					{
						if (!inv.func_70301_a(lastSlot).func_190926_b())
						{
							for (int j = 0; j < inv.func_70302_i_(); j++)
							{
								ItemStack stack = inv.func_70301_a(j);
								if (stack.func_190926_b())
								{
									inv.func_70299_a(j, item);
									item = ItemStack.field_190927_a;
									break;
								}
							}
						}
						else
						{
							inv.func_70299_a(lastSlot, item);
							item = ItemStack.field_190927_a;
						}
						player.field_71071_by.func_70437_b(item);
						inv.saveInventory();
						// When no slot was free, the held stack goes back to the cursor and the
						// pick-up step is skipped.
						if (!item.func_190926_b())
						{
							new Translatable("message.backpackfull").send(player);
							return;
						}
					}
					
					// Walks every slot exactly once, starting after lastSlot and wrapping at the
					// end. With 9 slots and lastSlot 2 it visits 3 to 8, then 0, 1 and 2, and
					// stops when j comes back to 3. firstrun lets the loop start when lastSlot+1
					// equals the size, which the first pass wraps to 0. A stack just placed at
					// lastSlot is reached last.
					boolean firstrun = true;
					for (int j = lastSlot+1; firstrun || j != lastSlot+1; j++)
					{
						if (j >= inv.func_70302_i_())
						{
							j = 0;
						}
						firstrun = false;
						ItemStack stack = inv.func_70301_a(j);
						if (!stack.func_190926_b())
						{
							player.field_71071_by.func_70437_b(stack);
							inv.func_70299_a(j, ItemStack.field_190927_a);
							Common.channel.sendToPlayer(player, new brad16840.common.PacketHandler.TellTheClientTheHeldItemStackHasChanged(stack));
							lastTakenSlot.put(player, j);
							inv.saveInventory();
							return;
						}
					}
					
					new Translatable("message.backpackempty").send(player);
					return;
				}
				
				// Slot 999 never reads an inventory. A normal click passes the whole held stack to
				// func_71019_a, and a right click passes the result of func_77979_a(1); either way
				// the client is then sent the new held stack.
				if (slot == 999)
				{
					if (player.field_71071_by.func_70445_o().func_190926_b())
					{
						return;
					}
					
					if (!wasRightClick)
					{
						player.func_71019_a(player.field_71071_by.func_70445_o(), true);
						player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
					}
					else
					{
						player.func_71019_a(player.field_71071_by.func_70445_o().func_77979_a(1), true);
						if (player.field_71071_by.func_70445_o().func_190916_E() == 0)
						{
							player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
						}
					}
					
					Common.channel.sendToPlayer(player, new brad16840.common.PacketHandler.TellTheClientTheHeldItemStackHasChanged(player.field_71071_by.func_70445_o()));
					return;
				}
				
				// From here the slot indexes the player's own inventory when the id carried inv_,
				// and otherwise the backpack; slots beyond the size are ignored.
				IInventory inventory = clickedInventory ? player.field_71071_by : inv;
				
				if (inventory.func_70302_i_() <= slot)
				{
					return;
				}
				
				ItemStack place = player.field_71071_by.func_70445_o(); // Item being moved from the cursor
				ItemStack take = inventory.func_70301_a(slot); // Item being moved from the slot
				
				// Upgrade click: consumes one pouch upgrade from the clicked slot and grows the
				// backpack to the next configured size.
				if (clickedUpgrade)
				{
					if (take == null || !(take.func_77973_b() instanceof BackpackPouchUpgrade))
					{
						return;
					}
					
					int upgrade;
					// Scans the configured sizes from the last entry down for the current width
					// and height, then moves one step on. With widths {9, 9, 9} and heights {3, 4,
					// 5}, a 9 by 4 backpack matches index 1 and becomes 9 by 5, while a 9 by 5 one
					// reaches index 3 and is reported as fully upgraded.
					for (upgrade = Backpack.widths.length - 1; upgrade >= 0; upgrade--)
					{
						if (Backpack.widths[upgrade] == inv.width && Backpack.heights[upgrade] == inv.height)
						{
							break;
						}
					}
					
					// The current size is not one of the configured sizes
					if (upgrade < 0)
					{
						new Translatable("problem.irregularbackpacksize").send(player);
						return;
					}
					upgrade++;
					
					if (upgrade >= Backpack.widths.length)
					{
						new Translatable("problem.backpackfullyupgraded").send(player);
						return;
					}
					
					// The upgrade item is consumed and saved before setBackpackSize is tried.
					take.func_190917_f(-1);
					if (take.func_190916_E() == 0)
					{
						inv.func_70299_a(slot, ItemStack.field_190927_a);
					}
					else
					{
						inv.func_70299_a(slot, take);
					}
					inv.saveInventory();
					
					if (!Backpack.setBackpackSize(player, id, Backpack.widths[upgrade], Backpack.heights[upgrade]))
					{
						UniqueItemData.permissionError("modify", Backpack.name).send(player);
					}
					// refreshInventory reloads the resized contents, and the empty message makes
					// the client screen rebuild.
					inv.refreshInventory();
					Common.channel.sendToPlayer(player, new DropItemInBackpack("", false, 0, false));
					
					return;
				}
				
				// Dye click: the clicked stack's func_77960_j value becomes the new colour, one
				// dye is consumed, and every stack with this backpack id is updated.
				if (clickedDye)
				{
					int color = take.func_77960_j();
					take.func_190917_f(-1);
					if (take.func_190916_E() == 0)
					{
						inv.func_70299_a(slot, ItemStack.field_190927_a);
					}
					else
					{
						inv.func_70299_a(slot, take);
					}
					inv.saveInventory();
					UniqueItem.modifyItems(player, id, null, new UniqueItem.ItemStackCallback()
					{
						@Override
						public void callback(ItemStack stack)
						{
							if (stack == null)
							{
								return;
							}
							// Keeps whether a stack's value was 16 or above. With colour 4, a
							// stack at 20 becomes 20 again and a stack at 3 becomes 4.
							if (stack.func_77960_j() >= 16)
							{
								stack.func_77964_b(color + 16);
							}
							else
							{
								stack.func_77964_b(color);
							}
						}
					});
					Backpack.setBackpackColor(player, id, color);
					inv.refreshInventory();
					Common.channel.sendToPlayer(player, new DropItemInBackpack("", false, 0, false));
					return;
				}
				
				// Refuses any move where the held stack or the slot stack resolves to this very
				// inventory, so a backpack cannot end up inside itself, including through a linked
				// quantum backpack.
				if (inv.getIdentifier().equals(getBackpackId(player, place)) || inv.getIdentifier().equals(getBackpackId(player, take)))
				{
					return;
				}
				
				// Checked only for backpack slots, and only against the held stack; the rules in
				// data.getItemData decide what the backpack accepts.
				if (!clickedInventory && !InventoryScanner.backpackCanAccept(data.getItemData(id, false), place))
				{
					return;
				}
				
				// canStack needs both stacks filled and the same item, room below both
				// func_77976_d and the inventory's func_70297_j_, matching func_77960_j when
				// func_77981_g holds, and agreement from ItemStack.func_77970_a.
				boolean canStack = !place.func_190926_b() && !take.func_190926_b() && take.func_77973_b() == place.func_77973_b() &&
									take.func_77985_e() && take.func_190916_E() < take.func_77976_d() && take.func_190916_E() < inventory.func_70297_j_() &&
									(!take.func_77981_g() || take.func_77960_j() == place.func_77960_j()) && ItemStack.func_77970_a(take, place);
				
				// In every branch below, place ends up as the new slot content and take as the new
				// held stack, as the writes after the branches show.
				if (shift && !take.func_190926_b()) // Shift click
				{
					// Shift-click from the player's inventory stores the slot stack in the
					// backpack with the same repeat-until-stuck loop as above; shift-click from
					// the backpack hands it to func_70441_a on the player's inventory. Either way
					// the leftover returns to the slot and the held stack stays held.
					ItemStack t = place;
					if (clickedInventory)
					{
						if (!InventoryScanner.backpackCanAccept(data.getItemData(player, id), take))
						{
							return;
						}
						
						int countBefore;
						do
						{
							countBefore = take.func_190916_E();
							take.func_190920_e(InventoryScanner.storePartialItemStack(inv, take, true, true));
							
						}
						while (take.func_190916_E() > 0 && take.func_190916_E() < countBefore);
						
						if (take.func_190916_E() <= 0)
						{
							take = ItemStack.field_190927_a;
						}
						else
						{
							new Translatable("message.backpackfull").send(player);
						}
						
						inv.saveInventory();
					}
					else
					{
						player.field_71071_by.func_70441_a(take);
					}
					place = take;
					take = t;
				}
				else if (wasRightClick) // Right click
				{
					if (place.func_190926_b())
					{
						if (!take.func_190926_b())
						{
							// Empty hand: passes half the slot count, rounded down, to
							// func_77979_a and keeps the result in place, which goes back to the
							// slot, while take is held. A slot of 7 calls func_77979_a(3).
							place = take.func_77979_a(take.func_190916_E() / 2);
						}
					}
					else if (take.func_190926_b())
					{
						// Empty slot: func_77979_a gets one less than the held count, and its
						// result in take stays held while place goes into the slot. A held stack
						// of 5 calls func_77979_a(4).
						take = place.func_77979_a(place.func_190916_E() - 1);
					}
					else
					{
						if (!canStack)
						{
							return;
						}
						
						// Right click onto a matching stack moves at most one item, capped by the
						// room left, and a negative room is clamped to zero. Holding 10 over a
						// slot of 5 with a limit of 64 sets the slot to 6 and the held stack to 9.
						int change = 1;
						change = Math.min(change, Math.min(inventory.func_70297_j_(), take.func_77976_d()) - take.func_190916_E());
						
						if (change < 0)
						{
							change = 0;
						}
						int t = place.func_190916_E();
						place.func_190920_e(take.func_190916_E() + change);
						take.func_190920_e(t - change);
					}
				}
				else // Left click
				{
					// Left click merges as much of the held stack as fits. Holding 10 over a slot
					// of 60 with limit min(64, 64) gives change min(10, 4) = 4, so the slot
					// becomes 64 and 6 stay held. When canStack is false nothing changes here, and
					// the two stacks swap.
					if (canStack)
					{
						int change = place.func_190916_E();
						change = Math.min(change, Math.min(inventory.func_70297_j_(), take.func_77976_d()) - take.func_190916_E());
						if (change < 0)
						{
							change = 0;
						}
						int t = place.func_190916_E();
						place.func_190920_e(take.func_190916_E() + change);
						take.func_190920_e(t - change);
					}
				}
				
				// A stack whose count reached zero is replaced with ItemStack.field_190927_a
				// before it is stored.
				if (!place.func_190926_b() && place.func_190916_E() == 0)
				{
					place = ItemStack.field_190927_a;
				}
				if (!take.func_190926_b() && take.func_190916_E() == 0)
				{
					take = ItemStack.field_190927_a;
				}
				
				inventory.func_70299_a(slot, place);
				player.field_71071_by.func_70437_b(take);
				
				// Only the backpack needs saveInventory; the player's inventory is written
				// directly.
				if (inventory == inv)
				{
					inv.saveInventory();
				}
				
				// Every slot click ends by sending the client the held stack and a redraw signal.
				Common.channel.sendToPlayer(player, new brad16840.common.PacketHandler.TellTheClientTheHeldItemStackHasChanged(take));
				Common.channel.sendToPlayer(player, new DropItemInBackpack("", false, 0, false));
			}
			else
			{
				// The client does not use the four fields but still reads them in order, then
				// refreshes an open StandaloneBackpackGui if there is one.
				reader.readString();
				reader.readBoolean();
				reader.readInt();
				reader.readBoolean();
				Minecraft mc = Minecraft.func_71410_x();
				if (mc != null && mc.field_71462_r instanceof StandaloneBackpackGui)
				{
					((StandaloneBackpackGui)mc.field_71462_r).updateBackpack();
				}
			}
			
		}
	}
	
	/**
	 * Sent to the client to open a backpack from inside a quantum chest screen. It carries the
	 * item data tags the client needs first, then the slot, stack ids, type and uuid that
	 * QuantumContainer.openFromServer uses.
	 */
	public static class OpenFromQuantum extends MessageChannel.Message
	{
		public OpenFromQuantum() {}
		
		public OpenFromQuantum(int slot, int openStackId, int type, String id, int stackId, ArrayList<NBTTagCompound> tags)
		{
			super(slot, openStackId, type, id, stackId, tags);
			// receive reads the five plain values, then an int count, then that many tags.
			setClasses(Integer.class, Integer.class, Integer.class, String.class, Integer.class, NBTTagCompound.class);
		}
		
		@Override
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide)
		{
			if (!serverSide)
			{
				int slot = reader.readInt();
				int openStackId = reader.readInt();
				int type = reader.readInt();
				String uuid = reader.readString();
				int stackId = reader.readInt();
				int tagCount = reader.readInt();
				
				// The tags are still read when the open container is not a ContainerStack, so the
				// reader stays aligned; the screen is then closed and the failure logged.
				if (!(player.field_71070_bA instanceof ContainerStack))
				{
					for (int i = 0; i < tagCount; i++)
					{
						reader.readNBTTagCompound();
					}
					new Translatable("problem.openquantumclientfail").log(player);
					ContainerStack.closeScreen(player);
				}
				else
				{
					ContainerStack container = (ContainerStack)player.field_71070_bA;
					for (int i = 0; i < tagCount; i++)
					{
						NBTTagCompound tag = reader.readNBTTagCompound();
						// Tags are merged into UniqueItemData before openFromServer runs, so the
						// opened container can find them; null tags are skipped.
						if (tag != null)
						{
							UniqueItemData.get(player.field_70170_p).updateData(tag);
						}
					}
					if (container == null || !(container.getContainer(stackId) instanceof QuantumContainer))
					{
						new Translatable("problem.openquantumclientfail").log(player);
						ContainerStack.closeScreen(player);
						return;
					}
					if (!((QuantumContainer)container.getContainer(stackId)).openFromServer(player, slot, openStackId, type, uuid))
					{
						new Translatable("problem.openquantumclientfail").log(player);
						ContainerStack.closeScreen(player);
					}
				}
			}
		}
	}
	
	/**
	 * Sets the client's guiItemClient. The leading boolean says what follows: an ItemStack when
	 * func_190926_b is false, and otherwise an int placeholder of 0 that the client reads and
	 * discards before storing ItemStack.field_190927_a.
	 */
	public static class SetGuiItem extends MessageChannel.Message
	{
		public SetGuiItem() {}
		
		public SetGuiItem(ItemStack item)
		{
			super(!item.func_190926_b(), !item.func_190926_b() ? item : 0);
			setClasses(Boolean.class, !item.func_190926_b() ? ItemStack.class : Integer.class);
		}
		
		@Override
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide)
		{
			if (!serverSide)
			{
				if (reader.readBoolean())
				{
					((ClientProxy)Common.proxy).guiItemClient = reader.readItemStack();
				}
				else
				{
					reader.readInt();
					((ClientProxy)Common.proxy).guiItemClient = ItemStack.field_190927_a;
				}
			}
		}
	}
	
	/**
	 * Replaces a client tile entity's state with server NBT after converting the mod's BlockPos to
	 * the vanilla one; nothing happens if no tile entity is at that position.
	 */
	public static class UpdateClientTileEntity extends MessageChannel.Message
	{
		public UpdateClientTileEntity() {}
		
		public UpdateClientTileEntity(BlockPos pos, NBTTagCompound data)
		{
			super(pos, data);
			setClasses(BlockPos.class, NBTTagCompound.class);
		}
		
		@Override
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide)
		{
			if (!serverSide)
			{
				BlockPos pos = reader.readBlockPos();
				NBTTagCompound data = reader.readNBTTagCompound();
				
				TileEntity tileEntity = player.field_70170_p.func_175625_s(new net.minecraft.util.math.BlockPos(pos.x, pos.y, pos.z));
				if (tileEntity != null)
				{
					tileEntity.func_145839_a(data);
				}
			}
		}
	}
	
	/**
	 * Renames a unique item. It needs level 2 permission and existing data, stores the name under
	 * "custom-name", marks the data dirty, applies func_151001_c to every matching stack through
	 * modifyItems, and then closes the given layer of an open ContainerStack.
	 */
	public static class RenameItem extends MessageChannel.Message
	{
		public RenameItem() {}
		
		public RenameItem(String id, String text, int stackToClose)
		{
			super(id, text, stackToClose);
			setClasses(String.class, String.class, Integer.class);
		}
		
		@Override
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide)
		{
			if (serverSide)
			{
				String uuid = reader.readString();
				String newName = reader.readString();
				int stackToClose = reader.readInt();
				
				UniqueItemData data = UniqueItemData.get(player.field_70170_p);
				if (!data.hasRequiredPermission(player, uuid, 2))
				{
					UniqueItemData.permissionError("rename", UniqueItemData.genericItem).send(player);
					return;
				}
				NBTTagCompound tag = data.getItemData(player, uuid);
				if (tag == null)
				{
					UniqueItemData.permissionError("rename", UniqueItemData.genericItem).send(player);
					return;
				}
				tag.func_74782_a("custom-name", new NBTTagString(newName));
				data.markItemDirty(uuid);
				UniqueItem.modifyItems(player, uuid, null, new UniqueItem.ItemStackCallback()
				{
					@Override
					public void callback(ItemStack stack)
					{
						stack.func_151001_c(newName);
					}
				});
				
				if (player.field_71070_bA instanceof ContainerStack)
				{
					((ContainerStack)player.field_71070_bA).closeContainer(player, stackToClose);
				}
			}
		}
	}
	
	/**
	 * Replaces a backpack's whole "collect" or "replenish" compound with the one the client sends.
	 */
	public static class SetLoaderItem extends MessageChannel.Message
	{
		public SetLoaderItem() {}
		
		public SetLoaderItem(boolean add, String uuid, boolean collect, NBTTagCompound tag)
		{
			super(add, uuid, collect, tag);
			setClasses(Boolean.class, String.class, Boolean.class, NBTTagCompound.class);
		}
		
		@Override
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide)
		{
			if (serverSide)
			{
				UniqueItemData data = UniqueItemData.get(player.field_70170_p);
				// The first boolean is read only to keep the reader aligned; its value is not
				// used.
				reader.readBoolean();
				String uuid = reader.readString();
				String listName = reader.readBoolean() ? "collect" : "replenish";
				NBTTagCompound updatedTag = reader.readNBTTagCompound();
				// The tag is fetched before the permission check but only written after the check
				// passes; missing data ends the request without a message.
				NBTTagCompound tag = data.getItemData(uuid, false);
				
				if (!data.hasRequiredPermission(player, uuid, 2))
				{
					UniqueItemData.permissionError("modify", Backpack.name).send(player);
					return;
				}
				
				if (tag == null)
				{
					return;
				}
				tag.func_74782_a(listName, updatedTag);
				data.markItemDirty(uuid);
			}
		}
	}
	
	/**
	 * Sets one flag in a backpack's data, with the int field choosing which. 2 sets fillExisting,
	 * 3 sets filtered and reports locked or unlocked, and 4 sets both fillExisting and
	 * autoCollectAll. 1 sets exclude in the collect list, and any other value sets exclude in the
	 * replenish list.
	 */
	public static class InvertLoaderList extends MessageChannel.Message
	{
		public InvertLoaderList() {}
		
		public InvertLoaderList(boolean inverse, String uuid, int collect)
		{
			super(inverse, uuid, collect);
			setClasses(Boolean.class, String.class, Integer.class);
		}
		
		@Override
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide)
		{
			if (serverSide)
			{
				UniqueItemData data = UniqueItemData.get(player.field_70170_p);
				boolean inverse = reader.readBoolean();
				String uuid = reader.readString();
				int collect = reader.readInt();
				
				if (!data.hasRequiredPermission(player, uuid, 2))
				{
					UniqueItemData.permissionError("modify", Backpack.name).send(player);
					return;
				}
				
				if (collect == 2)
				{
					NBTTagCompound tag = data.getItemData(uuid, false);
					if (tag == null)
					{
						return;
					}
					tag.func_74757_a("fillExisting", inverse);
					data.markItemDirty(uuid);
					return;
				}
				
				if (collect == 3)
				{
					NBTTagCompound tag = data.getItemData(uuid, false);
					if (tag == null)
					{
						return;
					}
					tag.func_74757_a("filtered", inverse);
					data.markItemDirty(uuid);
					// inverse true gives "message.backpacklocked", and false gives
					// "message.backpackunlocked".
					new Translatable("message.backpack" + (inverse ? "" : "un") + "locked").send(player);
					return;
				}
				
				if (collect == 4)
				{
					NBTTagCompound tag = data.getItemData(uuid, false);
					if (tag == null)
					{
						return;
					}
					tag.func_74757_a("fillExisting", inverse);
					tag.func_74757_a("autoCollectAll", inverse);
					data.markItemDirty(uuid);
					return;
				}
				
				String listName = collect == 1 ? "collect" : "replenish";
				NBTTagCompound tag = data.getItemData(uuid, false);
				if (tag == null)
				{
					return;
				}
				// Creates an empty compound when func_150297_b finds no type 10 entry under that
				// name, so the exclude flag always has somewhere to go.
				if (!tag.func_150297_b(listName, 10))
				{
					tag.func_74782_a(listName, new NBTTagCompound());
				}
				tag.func_74775_l(listName).func_74757_a("exclude", inverse);
				data.markItemDirty(uuid);
			}
		}
	}
	
	/**
	 * Tidies a backpack on request: it first merges partial stacks, then reorders every slot.
	 */
	public static class SortBackpack extends MessageChannel.Message
	{
		public SortBackpack() {}
		
		public SortBackpack(String uuid)
		{
			super(uuid);
			setClasses(String.class);
		}
		
		@Override
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide)
		{
			if (serverSide)
			{
				UniqueItemData data = UniqueItemData.get(player.field_70170_p);
				String uuid = reader.readString();
				
				if (!data.hasRequiredPermission(player, uuid, 2))
				{
					UniqueItemData.permissionError("modify", Backpack.name).send(player);
					return;
				}
				
				UniqueItemInventory inv = UniqueItemInventory.getInventory(player, uuid);
				if (inv == null)
				{
					return;
				}
				
				for (int i = 0; i < inv.func_70302_i_(); i++)
				{
					ItemStack s1 = inv.func_70301_a(i);
					// The limit is the smaller of the item's func_77976_d and the inventory's
					// func_70297_j_. Empty slots, full stacks and stacks failing func_77985_e are
					// not merge targets.
					int stackLimit = Math.min(s1.func_190926_b() ? 0 : s1.func_77976_d(), inv.func_70297_j_());
					
					if (s1.func_190926_b() || s1.func_190916_E() >= stackLimit || !s1.func_77985_e())
					{
						continue;
					}
					
					// Pulls matching items from later slots into s1 until it is full. With a limit
					// of 64, s1 at 16 and s2 at 60, 48 move, so s1 reaches 64 and s2 keeps 12; a
					// slot left at zero is cleared.
					for (int j = i + 1; j < inv.func_70302_i_(); j++)
					{
						ItemStack s2 = inv.func_70301_a(j);
						if (s2.func_190926_b())
						{
							continue;
						}
						
						// Only stacks of the same item, with the same func_77960_j when
						// func_77981_g holds for s1 and with func_77970_a agreeing, are merged.
						if (s2.func_77973_b() != s1.func_77973_b() ||
							(s1.func_77981_g() && s2.func_77960_j() != s1.func_77960_j()) ||
							!ItemStack.func_77970_a(s2, s1))
						{
							continue;
						}
						
						s1.func_190917_f(s2.func_77979_a(Math.min(stackLimit - s1.func_190916_E(), s2.func_190916_E())).func_190916_E());
						if (s2.func_190916_E() <= 0)
						{
							inv.func_70299_a(j, ItemStack.field_190927_a);
						}
					}
				}
				
				// Repeated sorts alternate: an inventory already in idSort order is sorted by
				// nameSort, and any other order is sorted by idSort.
				if (isSorted(inv.items, idSort))
				{
					Arrays.sort(inv.items, nameSort);
				}
				else
				{
					Arrays.sort(inv.items, idSort);
				}
				inv.saveInventory();
				// func_75142_b on the open container passes the new order on to the player.
				if (player.field_71070_bA != null)
				{
					player.field_71070_bA.func_75142_b();
				}
			}
		}
		/**
		 * True when no adjacent pair compares above zero; arrays of zero or one element count as
		 * sorted.
		 */
		public boolean isSorted(ItemStack[] items, Comparator<ItemStack> comparator)
		{
			for (int i = 0; i < items.length - 1; i++)
			{
				if (comparator.compare(items[i], items[i+1]) > 0)
				{
					return false;
				}
			}
			return true;
		}
		/**
		 * Stacks for which func_190926_b is true go after all others; the rest are ordered by
		 * UnknownItem.getItemDescriptor ignoring case, then by func_77960_j.
		 */
		public static Comparator<ItemStack> idSort = new Comparator<ItemStack>()
		{
			@Override
			public int compare(ItemStack o1, ItemStack o2)
			{
				if (o1 == o2)
				{
					return 0;
				}
				if (o1.func_190926_b())
				{
					if (o2.func_190926_b())
					{
						return 0;
					}
					else
					{
						return 1;
					}
				}
				else if (o2.func_190926_b())
				{
					return -1;
				}
				int c = UnknownItem.getItemDescriptor(o1).compareToIgnoreCase(UnknownItem.getItemDescriptor(o2));
				if (c == 0)
				{
					c = Integer.compare(o1.func_77960_j(), o2.func_77960_j());
				}
				return c;
			}
		};
		
		/**
		 * Places stacks for which func_190926_b is true last, as idSort does, but orders the rest
		 * by func_82833_r ignoring case, then by descriptor, then by func_77960_j.
		 */
		public static Comparator<ItemStack> nameSort = new Comparator<ItemStack>()
		{
			@Override
			public int compare(ItemStack o1, ItemStack o2)
			{
				if (o1 == o2)
				{
					return 0;
				}
				if (o1.func_190926_b())
				{
					if (o2.func_190926_b())
					{
						return 0;
					}
					else
					{
						return 1;
					}
				}
				else if (o2.func_190926_b())
				{
					return -1;
				}
				int c = o1.func_82833_r().compareToIgnoreCase(o2.func_82833_r());
				if (c == 0)
				{
					c = UnknownItem.getItemDescriptor(o1).compareToIgnoreCase(UnknownItem.getItemDescriptor(o2));
				}
				if (c == 0)
				{
					c = Integer.compare(o1.func_77960_j(), o2.func_77960_j());
				}
				return c;
			}
		};
	}
	
	/**
	 * Copies the server's configured backpack sizes and switches into the client's static fields,
	 * replacing the client's own values.
	 */
	public static class InitializePlayer extends MessageChannel.Message
	{
		public InitializePlayer()
		{
			super(Arrays.asList(ArrayUtils.toObject(Backpack._widths)),
				Arrays.asList(ArrayUtils.toObject(Backpack._heights)),
				Backpack._forceDefaults,
				Common._preventQuantumChestCreation,
				Common._requirePermissionToDestroyQuantumChest,
				BackpackBlock._canDuplicate,
				Common._disableBackpackBlocks,
				Common._disableNesting);
			setClasses(Integer.class, Integer.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class);
		}
		
		@Override
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide)
		{
			if (!serverSide)
			{
				int size = reader.readInt();
				Backpack.widths = new int[size];
				Backpack.heights = new int[size];
				for (int i = 0; i < size; i++)
				{
					Backpack.widths[i] = reader.readInt();
				}
				// The width and height lists each arrive with a count; the second count is read
				// and dropped, so the heights are assumed to match the number of widths.
				reader.readInt();
				for (int i = 0; i < size; i++)
				{
					Backpack.heights[i] = reader.readInt();
				}
				Backpack.forceDefaults = reader.readBoolean();
				Common.preventQuantumChestCreation = reader.readBoolean();
				Common.requirePermissionToDestroyQuantumChest = reader.readBoolean();
				BackpackBlock.canDuplicate = reader.readBoolean();
				Common.disableBackpackBlocks = reader.readBoolean();
				Common.disableNesting = reader.readBoolean();
				
				// Clears the client's open quantum chests and the states in
				// BackpackChecker.players, so no entries from before this message remain.
				QuantumChestTileEntity.VirtualQuantumChest.openClientChests.clear();
				BackpackChecker.players.clear();
			}
		}
	}
	
	/**
	 * Shares a per-username backpack state held in BackpackChecker.players. A client subscribes by
	 * sending a null type, encoded as flag true with a placeholder 0; the server records it and
	 * answers with the current state. The client passes every state it receives to
	 * BackpackChecker.handleUpdate.
	 */
	public static class UpdateBackpackState extends MessageChannel.Message
	{
		public UpdateBackpackState() {}
		
		public UpdateBackpackState(String username, Integer backpackType)
		{
			super(username, backpackType == null, backpackType == null ? 0 : backpackType);
			setClasses(String.class, Boolean.class, Integer.class);
		}
		
		@Override
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide)
		{
			if (serverSide)
			{
				String username = reader.readString();
				if (reader.readBoolean())
				{
					reader.readInt();
					if (!BackpackChecker.subscribedPlayers.containsKey(username))
					{
						// Subscribers are kept in a WeakHashMap per username, so a subscription
						// alone does not keep an EntityPlayer reachable; the value 1 is only a
						// marker.
						BackpackChecker.subscribedPlayers.put(username, new WeakHashMap<EntityPlayer, Integer>());
					}
					BackpackChecker.subscribedPlayers.get(username).put(player, 1);
					
					Integer state = BackpackChecker.players.get(username);
					// An unknown state is sent as -1. The server ignores messages whose flag is
					// false.
					Common.channel.sendToPlayer(player, new UpdateBackpackState(username, state == null ? -1 : state));
				}
			}
			else
			{
				String username = reader.readString();
				reader.readBoolean();
				int backpackType = reader.readInt();
				BackpackChecker.handleUpdate(username, backpackType);
			}
		}
	}
	
	/**
	 * Sets "collect-paused" inside the backpack's "collect" compound. Missing permission, missing
	 * data or a missing collect compound ends the request without any message to the player.
	 */
	public static class PauseBackpackAutoCollect extends MessageChannel.Message
	{
		public PauseBackpackAutoCollect() {}
		
		public PauseBackpackAutoCollect(String id, boolean state)
		{
			super(id, state);
			setClasses(String.class, Boolean.class);
		}
		
		@Override
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide)
		{
			if (serverSide)
			{
				String id = reader.readString();
				Boolean state = reader.readBoolean();
				
				UniqueItemData data = UniqueItemData.get(player.field_70170_p);
				if (!data.hasRequiredPermission(player, id, 2))
				{
					return;
				}
				
				NBTTagCompound tag = data.getItemData(player, id);
				if (tag == null || !tag.func_150297_b("collect", 10))
				{
					return;
				}
				tag = tag.func_74775_l("collect");
				tag.func_74757_a("collect-paused", state);
				data.markItemDirty(id);
			}
		}
	}
	
	/**
	 * On the client, gives the backpack stack held by a BackpackBlockTileEntity the identifier
	 * sent by the server; other tile entities, and stacks for which func_190926_b is true, are
	 * left alone.
	 */
	public static class SetBackpackBlockId extends MessageChannel.Message
	{
		public SetBackpackBlockId() {}
		
		public SetBackpackBlockId(BlockPos pos, String uuid)
		{
			super(pos, uuid);
			setClasses(BlockPos.class, String.class);
		}
		
		@Override
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide)
		{
			if (!serverSide)
			{
				BlockPos pos = reader.readBlockPos();
				
				String id = reader.readString();
				
				TileEntity entity = player.field_70170_p.func_175625_s(pos.toVanilla());
				
				if (!(entity instanceof BackpackBlockTileEntity))
				{
					return;
				}
				
				if (((BackpackBlockTileEntity)entity).backpack.func_190926_b())
				{
					return;
				}
				
				UniqueItem.setIdentifier(player, ((BackpackBlockTileEntity)entity).backpack, id);
			}
		}
		
	}
	
	/**
	 * Registers each of the twelve message classes above with the given channel; a class left out
	 * of this list is not registered by this method.
	 */
	public static void registerMessages(MessageChannel channel)
	{
		channel.registerMessage(OpenFromQuantum.class);
		channel.registerMessage(RenameItem.class);
		channel.registerMessage(InitializePlayer.class);
		channel.registerMessage(UpdateBackpackState.class);
		channel.registerMessage(SetGuiItem.class);
		channel.registerMessage(UpdateClientTileEntity.class);
		channel.registerMessage(SetLoaderItem.class);
		channel.registerMessage(SetBackpackBlockId.class);
		channel.registerMessage(DropItemInBackpack.class);
		channel.registerMessage(InvertLoaderList.class);
		channel.registerMessage(SortBackpack.class);
		channel.registerMessage(PauseBackpackAutoCollect.class);
	}
}
