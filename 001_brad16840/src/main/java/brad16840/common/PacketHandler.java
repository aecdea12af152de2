/*
 * Defines the network messages exchanged between client and server for unique items, backpacks,
 * the item restorer, stacked container screens, editors and pick-block resupply, and registers
 * them on a MessageChannel. Each message builds its payload by passing values to the Message
 * constructor and declaring their types with setClasses, and its receive method reads the same
 * values back in the same order, branching on serverSide. Branches that stop early still read and
 * discard the remaining fields, so the reader ends where the writer stopped. Several exchanges are
 * round trips: InventoryIdRequest is answered by InventoryIdResponse, which may be echoed back to
 * the server to open a container, and CreateRestorerView replies with restorable item data before
 * the client builds its view. Shared state lives in UniqueItemData, PermissionData, the static
 * flags on Common and the editor lists on OpenEditorWindow.
 */
package brad16840.common;

import brad16840.backpacks.InventoryScanner;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.gui.BlockSelector;
import brad16840.common.gui.RestorerContainer;
import brad16840.common.permissions.PermissionData;
import brad16840.common.permissions.PermissionGroup;
import brad16840.common.permissions.PermissionPlayer;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.GameType;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Holds the message classes as static nested types; isOp and registerMessages are the only members
 * not tied to a single message.
 */
public class PacketHandler {
	
	/**
	 * Client asks the server for one item's data: the server subscribes the player to the
	 * identifier and answers with a DataUpdate holding whatever tags subscribePlayer collected.
	 */
	public static class SubscribeToItem extends MessageChannel.Message{
		
		public SubscribeToItem() {}

		public SubscribeToItem(String identifier) {
			super(identifier);
			setClasses(String.class);
		}

		/**
		 * Only the server acts on this message. Subscription uses force false, and a DataUpdate is
		 * sent even when no tag was added to the list.
		 */
		@Override
		//if (side == Side.CLIENT) will be false for processing on the server
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			if(serverSide)
			{
				String id = reader.readString();

				ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
                UniqueItemData.get(player.field_70170_p).subscribePlayer(player, id, tags, false);
				Common.channel.sendToPlayer(player, new DataUpdate(tags));
			}
		}
	}
	
	/**
	 * Client asks the server to assign identifiers to items in given slots of an inventory. The
	 * payload is parentGUID, the slot list, a list of identifiers to subscribe to, slotToOpen and
	 * stackToOpenIn, and the server answers with an InventoryIdResponse.
	 */
	public static class InventoryIdRequest extends MessageChannel.Message{
		
		public InventoryIdRequest() {}

		public InventoryIdRequest(String parentGUID, ArrayList<Integer> inventorySlots, ArrayList<String> dataNeeded, int slotToOpen, int stackToOpenIn) {
			super(parentGUID, inventorySlots, dataNeeded, slotToOpen, stackToOpenIn);
			setClasses(String.class, Integer.class, String.class, Integer.class, Integer.class);
		}

		/**
		 * Server-only handler that assigns identifiers, gathers item data and sends everything
		 * back in one InventoryIdResponse.
		 */
		@Override
		//if (side == Side.CLIENT) will be false for processing on the server
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			if(serverSide)
			{
				String parentGUID = reader.readString();
				
				// Pending container state is saved before the target inventory is looked up by
				// parentGUID.
				if(player.field_71070_bA instanceof ContainerStack)
					((ContainerStack)player.field_71070_bA).saveInventories(player);
				
				// "none" selects the player's own field_71071_by; any other value goes through
				// getInventory and may give null.
				IInventory inventory = player.field_71071_by;
				if(!parentGUID.equals("none"))
					inventory = UniqueItemInventory.getInventory(player, parentGUID);
				
				//player doesn't have this 'inventory'
				if(inventory == null)
				{
					// Unknown inventory: the slot list, the identifier list and the two trailing
					// ints are read and discarded, and no reply is sent.
					int length = reader.readInt();
					for(int i = 0; i < length; i++)
						reader.readInt();
					
					length = reader.readInt();
					ArrayList<String> registeredItems = new ArrayList<String>();
					for(int i = 0; i < length; i++)
						registeredItems.add(reader.readString());
					reader.readInt();
					reader.readInt();
					return;
				}
				
				ContainerStack cStack = null;
				if(player.field_71070_bA instanceof ContainerStack)
				{
					cStack = (ContainerStack)player.field_71070_bA;
					cStack.func_75142_b();
				}
				
				int length = reader.readInt();
				
				// Holds slot and identifier pairs in turn. Requesting slots 3 and 7 where only
				// slot 7 gets "abc" yields [7, "abc"] and itemCount 1; slots for which
				// requestInventoryIdentifier returns null are dropped.
				ArrayList<Object> items = new ArrayList<Object>();
				int itemCount = 0;
				
				for(int i = 0; i < length; i++)
				{
					int slot = reader.readInt();
					String id = Common.requestInventoryIdentifier(player, inventory, slot);
					if(id != null)
					{
						itemCount++;
						items.add(slot);
						items.add(id);
					}
				}
				
				// Identifiers written into a UniqueItemInventory are persisted with saveInventory,
				// and only then is detectAndIgnoreChanges called on the open container.
				if(inventory instanceof UniqueItemInventory)
					((UniqueItemInventory)inventory).saveInventory();
				if(cStack != null)
					cStack.detectAndIgnoreChanges();
				
                UniqueItemData data = UniqueItemData.get(player.field_70170_p);
				// The identifier list is read only now, after the slot loop, because it follows
				// the slot list on the wire.
				int registeredItemCount = reader.readInt();
				
                ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
				// Index i*2 holds the slot and i*2+1 its identifier. A QuantumBackpack is
				// subscribed under getInfo(stack) rather than the slot identifier; other items are
				// subscribed only when hasUniqueData is true, and the cast treats every item that
				// received an identifier as a UniqueItem.
				for(int i = 0; i < itemCount; i++)
				{
					ItemStack stack = inventory.func_70301_a((Integer)items.get(i*2));
					if(!stack.func_190926_b())
					{
						if(stack.func_77973_b() instanceof QuantumBackpack)
							data.subscribePlayer(player, QuantumBackpack.getInfo(stack), tags, false);
						else if(((UniqueItem)stack.func_77973_b()).hasUniqueData())
							data.subscribePlayer(player, (String)items.get(i*2+1), tags, false);
					}
				}
				
				// Identifiers listed by the client are subscribed too, adding their tags to the
				// same reply.
				for(int i = 0; i < registeredItemCount; i++)
					data.subscribePlayer(player, reader.readString(), tags, false);
                
                // Java evaluates arguments left to right, so the first readInt is slotToOpen and
                // the second stackToOpenIn, matching the request's field order.
                Common.channel.sendToPlayer(player, new InventoryIdResponse(parentGUID, items, tags, reader.readInt(), reader.readInt()));
                
				// The container is refreshed only after the reply has been handed to the channel.
				if(cStack != null)
                    cStack.refreshInventories(player);
			}
		}
		
	}
	
	/**
	 * Used in both directions. Server to client it carries parentGUID, slot and identifier pairs,
	 * data tags, slotToOpen and stackToOpenIn; client to server it carries parentGUID, slotToOpen,
	 * stackToOpenIn and a list of stack sizes.
	 */
	public static class InventoryIdResponse extends MessageChannel.Message{
		
		public InventoryIdResponse() {}

		public InventoryIdResponse(String parentGUID, ArrayList<Object> items, ArrayList<NBTTagCompound> extraData, int slotToOpen, int stackToOpenIn) {
			super(parentGUID, items, extraData, slotToOpen, stackToOpenIn);
			setClasses(String.class, Object.class, NBTTagCompound.class, Integer.class, Integer.class);
		}

		/**
		 * guiSizeState holds each stack's size before and then after the client added the
		 * container, so it has two entries per stack; it is empty when the item was opened through
		 * open.
		 */
		public InventoryIdResponse(String parentGUID, int slotToOpen, int stackToOpenIn, ArrayList<Integer> guiSizeState) {
			super(parentGUID, slotToOpen, stackToOpenIn, guiSizeState);
			setClasses(String.class, Integer.class, Integer.class, Integer.class);
		}

		/**
		 * The client applies identifiers and data and may open an item, echoing the result to the
		 * server; the server repeats the open and checks that both screens agree.
		 */
		@Override
		//if (side == Side.CLIENT) will be false for processing on the server
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			if(!serverSide)
			{
				String parentGUID = reader.readString();
				
				if(player.field_71070_bA instanceof ContainerStack)
					((ContainerStack)player.field_71070_bA).saveInventories(player);
                
                UniqueItemData data = UniqueItemData.get(player.field_70170_p);
				
				IInventory inventory = player.field_71071_by;
				if(!parentGUID.equals("none"))
					inventory = UniqueItemInventory.getInventory(player, parentGUID);
				
				//player doesn't have this 'inventory'
				if(inventory == null)
				{
					// The list length counts elements and each pair is a slot and an identifier,
					// so halving it gives the pair count: a length of 4 means two pairs.
					int length = reader.readInt()/2;
					for(int i = 0; i < length; i++)
					{
						reader.readInt();
						reader.readString();
					}
					
					length = reader.readInt();
					for(int i = 0; i < length; i++)
						reader.readNBTTagCompound();
					
					reader.readInt();
					reader.readInt();
					return;
				}
				
				int length = reader.readInt()/2;
				for(int i = 0; i < length; i++)
				{
					int slot = reader.readInt();
					String id = reader.readString();
					// The server's identifiers are written into the matching slots, then saved if
					// the inventory is a UniqueItemInventory.
					Common.setInventoryIdentifier(player, inventory, slot, id);
				}
				
				if(inventory instanceof UniqueItemInventory)
					((UniqueItemInventory)inventory).saveInventory();
				
				// Each tag is merged into the shared UniqueItemData before any item is opened, so
				// the open below sees the new data.
				length = reader.readInt();
				for(int i = 0; i < length; i++)
				{
                    NBTTagCompound nbt = reader.readNBTTagCompound();
                    data.updateData(nbt);
				}
				
				
				int slotToOpen = reader.readInt();
				int stackToOpenIn = reader.readInt();
				// A negative slotToOpen, such as the -1 sent by forceSubscribe, means nothing is
				// opened.
				if(slotToOpen >= 0)
				{
					ItemStack stack = inventory.func_70301_a(slotToOpen);
					if(!stack.func_190926_b() && stack.func_77973_b() instanceof UniqueItem.OpenableItem)
					{
                        // stackToOpenIn of -1 means open through open(); when that returns true,
                        // the server is told with an empty size list so it opens the item too.
                        if(stackToOpenIn == -1)
                        {
                            if(((UniqueItem.OpenableItem)stack.func_77973_b()).open(player, stack, player.field_70170_p))
                                Common.channel.sendToServer(new InventoryIdResponse(parentGUID, slotToOpen, stackToOpenIn, new ArrayList<Integer>()));
                        }
						else
						{
							// Otherwise a container is built by openContainer for the inventory
							// that holds the item's identifier and added to the open
							// ContainerStack.
							StackableContainer c = ((UniqueItem.OpenableItem)stack.func_77973_b()).openContainer(player, UniqueItem.getInventoryContaining(player, UniqueItem.getIdentifier(stack), null), slotToOpen, stack, stackToOpenIn);
							if(c != null && player.field_71070_bA instanceof ContainerStack)
							{
								ContainerStack containerStack = (ContainerStack)player.field_71070_bA;
								
								//must update to make sure the stack being opened in actually exists
								if(!containerStack.refreshInventories(player))
									return;
								
								// Sizes are recorded before and after addContainer: stacks sized
								// [1,2] where the container lands in stack 1 give [1,2,1,3],
								// letting the server check both states.
								ArrayList<Integer> guiSizeState = new ArrayList<Integer>();
								for(int i = 0; i < containerStack.stacks.length; i++)
									guiSizeState.add(containerStack.stacks[i].size());
								
								containerStack.addContainer(player, ((UniqueItem.OpenableItem)stack.func_77973_b()).getPreferredStack(containerStack, stackToOpenIn), c);
								for(int i = 0; i < containerStack.stacks.length; i++)
									guiSizeState.add(containerStack.stacks[i].size());
								
								Common.channel.sendToServer(new InventoryIdResponse(parentGUID, slotToOpen, stackToOpenIn, guiSizeState));
							}
						}
					}
				}
			}
			else
			{
				// Server half: the fields are read in the order of the four-argument constructor.
				String parentGUID = reader.readString();
				int slotToOpen = reader.readInt();
				int stackToOpenIn = reader.readInt();
				
				IInventory inventory = player.field_71071_by;
				if(!parentGUID.equals("none"))
					inventory = UniqueItemInventory.getInventory(player, parentGUID);
				
				//player doesn't have this 'inventory'
				if(inventory == null)
				{
					// Unknown inventory: only the size list remains, so it is drained before
					// stopping.
					int length = reader.readInt();
					for(int i = 0; i < length; i++)
						reader.readInt();
					return;
				}
		
				if(slotToOpen >= 0)
				{
					ItemStack stack = inventory.func_70301_a(slotToOpen);
					if(!stack.func_190926_b() && stack.func_77973_b() instanceof UniqueItem.OpenableItem)
					{
						if(stackToOpenIn == -1)
						{
							// The size list is empty for a plain open but still has to be read
							// before opening.
							int length = reader.readInt();
							for(int i = 0; i < length; i++)
								reader.readInt();
							((UniqueItem.OpenableItem)stack.func_77973_b()).open(player, stack , player.field_70170_p);
						}
						else
						{
							StackableContainer c = ((UniqueItem.OpenableItem)stack.func_77973_b()).openContainer(player, UniqueItem.getInventoryContaining(player, UniqueItem.getIdentifier(stack), null), slotToOpen, stack, stackToOpenIn);
							if(c != null && player.field_71070_bA instanceof ContainerStack)
							{
								ContainerStack containerStack = (ContainerStack)player.field_71070_bA;
								
								// The list holds two entries per stack, so half its length must
								// equal the server's stack count; [1,2,1,3] against two stacks
								// passes, anything else closes the screen as out of sync.
								if(reader.readInt()/2 != containerStack.stacks.length)
								{
									new Translatable("problem.guioutofsync").send(player);
									ContainerStack.closeScreen(player);
									return;
								}
								// The container is added only if every server size matches the
								// client's before-state. If one differs, adding is skipped but the
								// after-state is still checked below, so a server already at the
								// client's post-open sizes is accepted.
								boolean theSame = true;
								for(int i = 0; i < containerStack.stacks.length; i++)
									if(containerStack.stacks[i].size() != reader.readInt())
										theSame = false;
								if(theSame)
								{
									containerStack.addContainer(player, ((UniqueItem.OpenableItem)stack.func_77973_b()).getPreferredStack(containerStack, stackToOpenIn), c);
								}
								
								//the stack sizes must now match the client's state after opening
								for(int i = 0; i < containerStack.stacks.length; i++)
								{
									if(containerStack.stacks[i].size() != reader.readInt())
									{
										new Translatable("problem.guioutofsync").send(player);
										ContainerStack.closeScreen(player);
										return;
									}
								}
							}
							else
							{
								// When no container could be built or no ContainerStack is open,
								// the sizes are drained and the screen is closed as out of sync.
								int length = reader.readInt();
								for(int i = 0; i < length; i++)
									reader.readInt();
								new Translatable("problem.guioutofsync").send(player);
								ContainerStack.closeScreen(player);
							}
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Pushes item data tags to the client, which merges each one into its UniqueItemData.
	 */
	public static class DataUpdate extends MessageChannel.Message{
		
		public DataUpdate() {}

		public DataUpdate(ArrayList<NBTTagCompound> data) {
			super(data);
			setClasses(NBTTagCompound.class);
		}

		/**
		 * Writes a count of 1 before the single tag, so the client reads it exactly like a
		 * one-element list.
		 */
		public DataUpdate(NBTTagCompound data) {
			super(1, data);
			setClasses(Integer.class, NBTTagCompound.class);
		}

		@Override
		//if (side == Side.CLIENT) will be false for processing on the server
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			if(!serverSide)
			{
				UniqueItemData data = UniqueItemData.get(player.field_70170_p);
				int length = reader.readInt();
				for(int i = 0; i < length; i++)
				{
                    NBTTagCompound nbt = reader.readNBTTagCompound();              
                    data.updateData(nbt);
				}
			}
		}
		
	}
	
	/**
	 * Restorer view messages: the client asks with view parameters, and the server may answer with
	 * the data of every item the player can restore.
	 */
	public static class CreateRestorerView extends MessageChannel.Message{
		
		public CreateRestorerView() {}

		/**
		 * Client to server request; createRestorer true tells the server not to send the data
		 * back.
		 */
		public CreateRestorerView(String searchString, String identifier, int slotToOpen, boolean displayOnlyDeletedItems, boolean displayOnlySelectedItems, boolean createRestorer) {
			super(searchString, identifier, slotToOpen, displayOnlyDeletedItems, displayOnlySelectedItems, createRestorer);
			setClasses(String.class, String.class, Integer.class, Boolean.class, Boolean.class, Boolean.class);
		}

        /**
         * Server to client data only, with flag false, which makes the client refresh its open
         * ContainerStack instead of building a view.
         */
        public CreateRestorerView(ArrayList<NBTTagCompound> data) {
            super(data, false);
            setClasses(NBTTagCompound.class, Boolean.class);
		}

        /**
         * Server to client data with the view parameters and flag true; the parameter order here
         * is the order in which the client branch reads them back.
         */
        public CreateRestorerView(ArrayList<NBTTagCompound> data, String searchString, String identifier, int slotToOpen, boolean displayOnlyDeletedItems, boolean displayOnlySelectedItems) {
            super(data, true, searchString, identifier, displayOnlyDeletedItems, displayOnlySelectedItems, slotToOpen);
            setClasses(NBTTagCompound.class, Boolean.class, String.class, String.class, Boolean.class, Boolean.class, Integer.class);
		}

        /**
         * Collects items whose data is non-null, has no "deleted" key and whose "I_"+key group
         * grants the player access level exactly 4, subscribing with force true. A failing item is
         * logged and skipped; if the map changes during iteration, the method returns and nothing
         * is sent.
         */
        public static void subscribePlayerForRestore(EntityPlayer player)
        {
            ArrayList<NBTTagCompound> nbts = new ArrayList<NBTTagCompound>();
            UniqueItemData data = UniqueItemData.get(player.field_70170_p);
            // All permissions are loaded before the player and group lookups below depend on them.
            PermissionData.get(player.field_70170_p).loadAllPermissions(player.field_70170_p);
            PermissionPlayer commonPlayerPermission = PermissionGroup.getPlayerPermission(player);
            NBTTagCompound nbt;
			try {
				for (String key : data.items.keySet())
				{
				    nbt = data.items.get(key);
				    if((nbt != null) && (!nbt.func_74764_b("deleted")) && (PermissionGroup.getGroup(player.field_70170_p, "I_"+key).getAccessLevel(commonPlayerPermission) == 4))
				    {
                        try
                        {
                            data.subscribePlayer(player, key, nbts, true);
                        }
                        catch(Exception e)
                        {
                            Logger.logger.error("Exception while subscribing player to restorable item: " + e.toString());
                            e.printStackTrace();
                        }
				    }
				}
			} catch (ConcurrentModificationException e) {
				return;
			}
            Common.channel.sendToPlayer(player, new CreateRestorerView(nbts));
        }
		
		@Override
		//if (side == Side.CLIENT) will be false for processing on the server
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			if(serverSide)
			{
				String searchString = reader.readString();
				String identifier = reader.readString();
				int slotToOpen = reader.readInt();
				boolean displayOnlyDeletedItems = reader.readBoolean();
				boolean displayOnlySelectedItems = reader.readBoolean();
                
                // With createRestorer false the server sends the data and parameters so the client
                // can build its view; with true no data is sent. The server builds its own view in
                // both cases.
                if(!reader.readBoolean())
                {
                    //reply to the player with the data too
	                ArrayList<NBTTagCompound> nbts = new ArrayList<NBTTagCompound>();
	                UniqueItemData data = UniqueItemData.get(player.field_70170_p);
	                PermissionData.get(player.field_70170_p).loadAllPermissions(player.field_70170_p);
	                PermissionPlayer commonPlayerPermission = PermissionGroup.getPlayerPermission(player);
	                NBTTagCompound nbt;
					try {
						for (String key : data.items.keySet()) {
						    nbt = data.items.get(key);
						    if((nbt != null) && (!nbt.func_74764_b("deleted")) && (PermissionGroup.getGroup(player.field_70170_p, "I_"+key).getAccessLevel(commonPlayerPermission) == 4))
						    {
                                data.subscribePlayer(player, key, nbts, true);
						    }
						}
					} catch (ConcurrentModificationException e) {
						// A concurrent change to the item map returns before createView too, so no
						// view is built on either side.
						return;
					}
	                Common.channel.sendToPlayer(player, new CreateRestorerView(nbts, searchString, identifier, slotToOpen, displayOnlyDeletedItems, displayOnlySelectedItems));
                }
                
				RestorerContainer.createView(player, searchString, identifier, displayOnlyDeletedItems, displayOnlySelectedItems, false, slotToOpen);
			}
			else
			{
                // Client side: null tags are skipped, the others merged into UniqueItemData.
                int length = reader.readInt();

                NBTTagCompound nbt;
                for(int i = 0; i < length; i++)
                {
                    nbt = reader.readNBTTagCompound();
                    if(nbt != null)
                        UniqueItemData.get(player.field_70170_p).updateData(nbt);
                }
                
                // The flag after the list tells which server constructor was used. Reads go search
                // string, identifier, deleted flag, selected flag, slot, matching createView's
                // parameter order.
                if(reader.readBoolean())
                    RestorerContainer.createView(player, reader.readString(), reader.readString(), reader.readBoolean(), reader.readBoolean(), false, reader.readInt());
                else if(player.field_71070_bA instanceof ContainerStack)
                    ((ContainerStack)player.field_71070_bA).updateContainers(player);
			}
		}
		
	}
	
	/**
	 * Lets the open ContainerStack handle a right-click itself; a false result means the screens
	 * disagree, so the player is told and the screen is closed.
	 */
	public static class CustomRightClick extends MessageChannel.Message{
		
		public CustomRightClick() {}

		public CustomRightClick(int inventorySlot, int mouseClick, boolean holdingShift) {
			super(inventorySlot, mouseClick, holdingShift);
			setClasses(Integer.class, Integer.class, Boolean.class);
		}

		@Override
		//if (side == Side.CLIENT) will be false for processing on the server
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			if(serverSide)
			{
				if(player.field_71070_bA instanceof ContainerStack)
				{
					// Arguments are read left to right as slot, mouse button, shift flag.
					if(!((ContainerStack)player.field_71070_bA).overrideRightClick(reader.readInt(), reader.readInt(), reader.readBoolean(), player))
					{
						new Translatable("problem.guioutofsync").send(player);
						ContainerStack.closeScreen(player);
					}
				}
				else
				{
					// No ContainerStack is open, so the three fields are drained.
					reader.readInt();
					reader.readInt();
					reader.readBoolean();
				}
			}
		}
		
	}
	
	/**
	 * The transactionId is widened to int for sending and narrowed back with (short) on receipt,
	 * which restores any short value, for example -5.
	 */
	public static class ServerRightClick extends MessageChannel.Message{
		
		public ServerRightClick() {}

		public ServerRightClick(int inventorySlot, int mouseClick, boolean holdingShift, short transactionId) {
			super(inventorySlot, mouseClick, holdingShift, (int)transactionId);
			setClasses(Integer.class, Integer.class, Boolean.class, Integer.class);
		}

		@Override
		//if (side == Side.CLIENT) will be false for processing on the server
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			if(serverSide)
			{
				if(player.field_71070_bA instanceof ContainerStack)
				{
					((ContainerStack)player.field_71070_bA).tryRightClick(reader.readInt(), reader.readInt(), reader.readBoolean(), player, (short)reader.readInt());
				}
				else
				{
					reader.readInt();
					reader.readInt();
					reader.readBoolean();
					reader.readInt();
				}
			}
		}
		
	}
	
	/**
	 * Closes one stack by id in the open ContainerStack; without one the id is just drained.
	 */
	public static class CloseContainer extends MessageChannel.Message{
		
		public CloseContainer() {}

		public CloseContainer(int stackId) {
			super(stackId);
			setClasses(Integer.class);
		}

		@Override
		//if (side == Side.CLIENT) will be false for processing on the server
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			if(serverSide)
			{
				if(player.field_71070_bA instanceof ContainerStack)
				{
					((ContainerStack)player.field_71070_bA).closeContainer(player, reader.readInt());
				}
				else
					reader.readInt();
			}
		}
		
	}
	
	/**
	 * Has no side check, so the translatable is logged for the player on whichever side receives
	 * it.
	 */
	public static class LogMessage extends MessageChannel.Message{
		
		public LogMessage() {}

		public LogMessage(Translatable translatable) {
			super(translatable);
			setClasses(Translatable.class);
		}

		@Override
		//if (side == Side.CLIENT) will be false for processing on the server
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			reader.readSerializable(Translatable.class).log(player);
		}
		
	}
	
	/**
	 * Acts only when the container at index 1 of the open ContainerStack is a RestorerContainer;
	 * the button id and uuid go to specialButton, otherwise both are drained.
	 */
	public static class RestorerButtonClicked extends MessageChannel.Message{
		
		public RestorerButtonClicked() {}

		public RestorerButtonClicked(int id, String uuid) {
			super(id, uuid);
			setClasses(Integer.class, String.class);
		}

		@Override
		//if (side == Side.CLIENT) will be false for processing on the server
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			if(serverSide)
			{
				if(player.field_71070_bA instanceof ContainerStack && ((ContainerStack)player.field_71070_bA).getContainer(1) instanceof RestorerContainer)
					((RestorerContainer)((ContainerStack)player.field_71070_bA).getContainer(1)).specialButton(player, reader.readInt(), reader.readString());
				else
				{
					reader.readInt();
					reader.readString();
				}
			}
		}
		
	}
	
	/**
	 * The server opens GUI id 0 of "backpacks16840" at the position sent by the client.
	 */
	public static class OpenChest extends MessageChannel.Message{
		
		public OpenChest() {}

		public OpenChest(BlockPos coords) {
			super(coords);
			setClasses(BlockPos.class);
		}

		@Override
		//if (side == Side.CLIENT) will be false for processing on the server
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			if(serverSide)
			{
				BlockPos pos = reader.readBlockPos();
				player.openGui("backpacks16840", 0, player.field_70170_p, pos.x, pos.y, pos.z);
			}
		}
		
	}
	
	/**
	 * Carries either an item identifier or one of the keywords "inventory", "none",
	 * "auto_forward", "auto_backward" and "workbench".
	 */
	public static class OpenItemOnServer extends MessageChannel.Message{
		
		public OpenItemOnServer() {}

		public OpenItemOnServer(String identifier) {
			super(identifier);
			setClasses(String.class);
		}

        /**
         * Gives an identifier to every UniqueItem in the player's inventory that lacks one and
         * force-subscribes the player to each item's data, even if already subscribed.
         */
        private void forceSubscribe(EntityPlayer player, UniqueItemData data)
        {
            ArrayList<Object> items = new ArrayList<Object>();
            ArrayList<NBTTagCompound> itemData = new ArrayList<NBTTagCompound>();
            ItemStack s;
            String id;
            for(int i = 0; i < player.field_71071_by.func_70302_i_(); i++)
            {
                s = player.field_71071_by.func_70301_a(i);
                if((!s.func_190926_b()) && (s.func_77973_b() instanceof UniqueItem))
                {
                    if(!UniqueItem.hasIdentifier(s))
                    {
                        id = Common.requestInventoryIdentifier(player, player.field_71071_by, i);
                        
                        if(id != null)
                        {
                            items.add(i);
                            items.add(id);
                        }
                    }
                    //we need to supply the item data to the client for processing. Force it to be done, even if classically the client is subscribed.
                    if(((UniqueItem)s.func_77973_b()).hasUniqueData())
                        data.subscribePlayer(player, Common.requestInventoryIdentifier(player, player.field_71071_by, i), itemData, true);
                    else if(s.func_77973_b() instanceof QuantumBackpack)
                        data.subscribePlayer(player, QuantumBackpack.getInfo(s), itemData, true);
                }
            }
            // A reply goes only when something was collected. Parent "none" with -1 and -1 makes
            // the client write the identifiers into its own inventory and merge the data without
            // opening anything.
            if(!itemData.isEmpty() || !items.isEmpty())
                Common.channel.sendToPlayer(player, new InventoryIdResponse("none", items, itemData, -1, -1));
        }
        
        /**
         * Opens the player's own registered backpack or the first carried backpack or quantum
         * backpack found in the chosen scan direction.
         */
        private void openAutoBackpack(EntityPlayer player, boolean forward)
        {
            int backpackSlot = -1;
            ItemStack s;
            for(int i = 0; i < player.field_71071_by.func_70302_i_(); i++)
            {
                if(i >= player.field_71071_by.func_70302_i_())
                    return;
                
                // Forward uses i directly; backward maps i to size-1-i, so with 36 slots i=0
                // checks slot 35.
                int j = forward ?  i : player.field_71071_by.func_70302_i_()-1 - i;
                s = player.field_71071_by.func_70301_a(j);
                if(!s.func_190926_b() && (s.func_77973_b() == Common.backpack || s.func_77973_b() == Common.quantumBackpack))
                {
                    backpackSlot = j;
                    break;
                }
            }
            
            UniqueItemData data = UniqueItemData.get(player.field_70170_p);
            String playerName = player.func_70005_c_();
            // The item under the player's name is used when its data exists and the player
            // strictly holds permission level 2, and only if no backpack is carried or that data
            // has isEquipped set.
            String id = BackpackCommand.getPlayerUuid(data, playerName);
            NBTTagCompound nbt;
            if(id != null && data.items.containsKey(id))
            {
            	nbt = data.getItemData(id, false);
	            if(nbt != null && data.strictlyHasRequiredPermission(player.field_70170_p, playerName, id, 2))
	            {
                    if(backpackSlot < 0 || nbt.func_74767_n("isEquipped"))
                    {
                        BackpackCommand.openBackpack(data,player,id);
                        return;
                    }
	            }
            }
            
            // For a carried backpack, forceSubscribe runs first so the client has identifiers and
            // data before the open.
            if(backpackSlot >= 0)
            {
            	forceSubscribe(player, data);
            	ItemStack stack = player.field_71071_by.func_70301_a(backpackSlot);
            	if(!stack.func_190926_b() && stack.func_77973_b() instanceof UniqueItem.OpenableItem)
                    ((UniqueItem.OpenableItem)stack.func_77973_b()).open(player, stack, player.field_70170_p);
            }
        }
		
		@Override
		//if (side == Side.CLIENT) will be false for processing on the server
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			if(serverSide)
			{
				String id = reader.readString();
				// GUI id 1 is opened at the player's coordinates cast to int, which truncates
				// toward zero, so -0.5 becomes 0.
				if(id.equals("inventory") || id.equals("none")){
					player.openGui("backpacks16840", 1, player.field_70170_p, (int)player.field_70165_t, (int)player.field_70163_u, (int)player.field_70161_v);
					return;
				}
				
				else if(id.equals("auto_forward"))
				{
					openAutoBackpack(player, true);
					return;
				}
				
				else if(id.equals("auto_backward"))
				{
					openAutoBackpack(player, false);
					return;
				}

				else if(id.equals("workbench") && !Common.disableCraftingGui)
				{
					// Only reached when the crafting GUI is enabled; otherwise "workbench" falls
					// through to findItem as an identifier. The stack from func_70445_o is cleared
					// before openGui and handled afterwards.
					ItemStack heldStack = player.field_71071_by.func_70445_o();
					player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
					player.openGui("backpacks16840", 2, player.field_70170_p, (int)player.field_70165_t, (int)player.field_70163_u, (int)player.field_70161_v);
					// When the new screen is a ContainerStack, the stack is put back and the
					// client is told; otherwise a non-empty stack goes to func_71019_a instead of
					// being restored.
					if(player.field_71070_bA instanceof ContainerStack)
					{
						player.field_71071_by.func_70437_b(heldStack);
						Common.channel.sendToPlayer(player, new TellTheClientTheHeldItemStackHasChanged(heldStack));
					}
					else	
					{
						if(!heldStack.func_190926_b())
							player.func_71019_a(heldStack, false);
					}
					return;
				}
				
				
				// Any other value is looked up as an identifier; nothing happens if the result is
				// empty or cannot be opened.
				ItemStack stack = UniqueItem.findItem(player, id);
				if(stack.func_190926_b() || !(stack.func_77973_b() instanceof UniqueItem.OpenableItem))
					return;

				((UniqueItem.OpenableItem)stack.func_77973_b()).open(player, stack, player.field_70170_p);
			}
		}
		
	}

	/**
	 * Sends no fields. The server checks func_184614_ca first and then func_184592_cb for an
	 * ItemRestorer, and returns if neither holds one.
	 */
	public static class OpenRestorerOnServer extends MessageChannel.Message{

		@Override
		//if (side == Side.CLIENT) will be false for processing on the server
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			if(serverSide)
			{
				ItemStack stack = player.func_184614_ca();
				if(stack.func_190926_b() || !(stack.func_77973_b() instanceof UniqueItem.ItemRestorer))
				{
					stack = player.func_184592_cb();
					if(stack.func_190926_b() || !(stack.func_77973_b() instanceof UniqueItem.ItemRestorer))
						return;
				}
				((UniqueItem.ItemRestorer)stack.func_77973_b()).restore(player, stack, player.field_70170_p);
			}
		}

	}
	
	/**
	 * Server form carries the target stack to resupply; client form carries the slot to select.
	 */
	public static class ForceResupplyBlock extends MessageChannel.Message{
		
		public ForceResupplyBlock() {}

		public ForceResupplyBlock(ItemStack stack) {
			super(stack);
			setClasses(ItemStack.class);
		}

		public ForceResupplyBlock(int slot) {
			super(slot);
			setClasses(Integer.class);
		}

		/**
		 * True when func_184429_b finds the stack, in which case receive does nothing more.
		 */
		private boolean vanillaCanPick(EntityPlayer player, ItemStack of)
		{
			int slot = player.field_71071_by.func_184429_b(of);
			if(slot == -1)
				return false;
			return true;
		}
		
		/**
		 * Searches the first func_70451_h() slots for the same item (and metadata unless ignored)
		 * and selects it; failing that, it swaps a match from the later slots into the slot chosen
		 * by getAppropriateHotbarSlot and selects that.
		 */
		private boolean InventoryScannerWouldRepick(EntityPlayer player, ItemStack of, boolean ignoreMetadata)
		{
			ItemStack itemStack;
			for(int i = 0; i < InventoryPlayer.func_70451_h(); i++)
			{
				itemStack = player.field_71071_by.func_70301_a(i);
                if(itemStack != null && (!itemStack.func_190926_b()) && itemStack.func_77973_b() == of.func_77973_b() && (ignoreMetadata || itemStack.func_77960_j() == of.func_77960_j()))
				{
					setActiveSlot(player, i);
					return true;
				}
			}
			for(int i = InventoryPlayer.func_70451_h(); i < player.field_71071_by.field_70462_a.size(); i++)
			{
				itemStack = player.field_71071_by.func_70301_a(i);
                if(itemStack != null && (!itemStack.func_190926_b()) && itemStack.func_77973_b() == of.func_77973_b() && (ignoreMetadata || itemStack.func_77960_j() == of.func_77960_j()))
				{
					// A negative slot still returns true without swapping, so receive stops and
					// nothing is picked.
					int slot = InventoryScanner.PickItemFilter.getAppropriateHotbarSlot(player);
					if(slot < 0)
						return true;
					
					// The two slots are exchanged, so whatever occupied the target slot moves to
					// the match's old position.
					ItemStack previousItemStack = player.field_71071_by.func_70301_a(slot);
					player.field_71071_by.func_70299_a(slot, itemStack);
					player.field_71071_by.func_70299_a(i, previousItemStack);
		    		
					setActiveSlot(player, slot);
		    		
		    		
					return true;
				}
			}
			return false;
		}
		
		@Override
		//if (side == Side.CLIENT) will be false for processing on the server
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			if(serverSide)
			{
				// Attempts run in order: func_184429_b match, exact repick, exact scan, repick
				// ignoring metadata, scan ignoring metadata; the first success ends the handler.
				ItemStack target = reader.readItemStack();
                
                // Any exception from func_75142_b is ignored so the pick still proceeds.
                try{
                player.field_71069_bz.func_75142_b();
                }catch(Exception e){}
				
                UniqueItemData data = UniqueItemData.get(player.func_130014_f_());
                
				// The stack has already been read, so a null target can end the handler without
				// leaving fields unread.
				if(target == null)
					return;
				
				if(vanillaCanPick(player, target))
					return;
				
				if(InventoryScannerWouldRepick(player, target, false))
					return;
				
                InventoryScanner.PickItemFilter filter = new InventoryScanner.PickItemFilter(target, false);
                if(!InventoryScanner.scanPlayer(player, data, filter))
                {
                	// The metadata-free fallbacks run only after the exact scan fails, and a
                	// target whose func_77981_g is true stops before the metadata-free scan.
                	if(InventoryScannerWouldRepick(player, target, true))
                		return;
                    filter = new InventoryScanner.PickItemFilter(target, true);
                    if(target.func_77981_g() || !InventoryScanner.scanPlayer(player, data, filter))
                        return;
                }
                // A resultSlot of -1 leaves the current selection unchanged.
                if(filter.resultSlot != -1)
                	setActiveSlot(player, filter.resultSlot);
			}
			else
			{
				int slot = reader.readInt();
				
				setActiveSlotLocally(player, slot);
			}
		}
		
		/**
		 * Sets the slot on the server and sends the int form so the client selects the same slot.
		 */
		public void setActiveSlot(EntityPlayer player, int slot) {
			setActiveSlotLocally(player, slot);
			Common.channel.sendToPlayer(player, new ForceResupplyBlock(slot));
		}
		
		/**
		 * Only slots 0 to 8 are accepted; other values are ignored on both sides.
		 */
		public void setActiveSlotLocally(EntityPlayer player, int slot) {
        	if(slot < 0 || slot > 8)
	            return;
            player.field_71071_by.field_70461_c = slot;
		}
		
	}
	
	/**
	 * Opens a named editor inside the player's ContainerStack on the server and then on the
	 * client, with "selector" built in and other names handled by registered CustomEditor
	 * instances.
	 */
	public static class OpenEditorWindow extends MessageChannel.Message{
		
		public OpenEditorWindow() {}

		public OpenEditorWindow(String name, int stackID, boolean forcedByServer) {
			super(name, stackID, forcedByServer);
			setClasses(String.class,Integer.class, Boolean.class);
		}

		/**
		 * Shared static registries: editors are tried in order and the first to return true
		 * handles the name; nonOpEditors lists names usable without op unless
		 * allEditorsRequireOpPermission is set.
		 */
		public static ArrayList<CustomEditor> editors = new ArrayList<CustomEditor>();
		public static ArrayList<String> nonOpEditors = new ArrayList<String>();
		
		/**
		 * loadEditor returns true when it handled the name; the stack argument is null when
		 * "loadbackpack" runs without an open ContainerStack.
		 */
		public interface CustomEditor {
		        
		        public boolean loadEditor(String name, int stackID, ContainerStack stack, EntityPlayer player);

		}

		@Override
		//if (side == Side.CLIENT) will be false for processing on the server
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			if(serverSide)
			{
				String name = reader.readString();
				int stackID = reader.readInt();
				// The forcedByServer field is read and discarded on the server.
				reader.readBoolean();
				boolean isOp = isOp(player);
				// "loadbackpack" skips both the op check and the game-type check.
				if(!name.equals("loadbackpack"))
				{
					// A player must be op, or the name must be in nonOpEditors while
					// allEditorsRequireOpPermission is off; the player must also be an
					// EntityPlayerMP not in ADVENTURE game type.
					if(!isOp && (!nonOpEditors.contains(name) || Common.allEditorsRequireOpPermission))
						return;
					if(!(player instanceof EntityPlayerMP) || ((EntityPlayerMP)player).field_71134_c.func_73081_b() == GameType.ADVENTURE)
						return;
				}
				if(player.field_71070_bA instanceof ContainerStack)
				{
					ContainerStack stack = (ContainerStack)player.field_71070_bA;
				    // "selector" adds a BlockSelector at stackID; other names need an editor that
				    // returns true, otherwise no reply is sent.
				    if(!name.equals("selector"))
					{
							boolean loaded = false;
							for(CustomEditor e: editors)
								if(e.loadEditor(name,stackID,stack,player))
								{
									loaded = true;
									break;
								}
							if(!loaded)
								return;
					}else {
                    	stack.addContainer(player, stackID, new BlockSelector());
					}
                    // The reply carries isOp as its third field, which the client reads and
                    // discards.
                    Common.channel.sendToPlayer(player, new OpenEditorWindow(name, stackID, isOp));
				}
				else if(name.equals("loadbackpack"))
				{
					boolean loaded = false;
					for(CustomEditor e: editors)
						if(e.loadEditor(name,stackID,null,player))
						{
							loaded = true;
							break;
						}
					if(!loaded)
						return;
                    Common.channel.sendToPlayer(player, new OpenEditorWindow(name, stackID, isOp));
				}
			}
			else
			{
				String name = reader.readString();
				int stackID = reader.readInt();
				reader.readBoolean();
				// Without an open ContainerStack the client runs only "loadbackpack" and closes
				// the screen for any other name.
				if(!(player.field_71070_bA instanceof ContainerStack))
				{
					if(name.equals("loadbackpack"))
					{
						for(CustomEditor e: editors)
							if(e.loadEditor(name,stackID,null,player))
								break;
						return;
					}
					ContainerStack.closeScreen(player);
					return;
				}
				ContainerStack stack = (ContainerStack)player.field_71070_bA;
		        // Mirrors the server: registered editors for other names, BlockSelector for
		        // "selector".
		        if(!name.equals("selector"))
				{
						for(CustomEditor e: editors)
							if(e.loadEditor(name,stackID,stack,player))
								break;
						return;
				}
            	stack.addContainer(player, stackID, new BlockSelector());
			}
		}
		
	}

	/**
	 * Returns false away from the server side and on any exception. A player on the func_152596_g
	 * list is op; otherwise, when allowOpFunctionsInSinglePlayer is set, the player counts as op
	 * if func_71264_H is true and func_71214_G equals the player's name ignoring case.
	 */
	public static boolean isOp(EntityPlayer player)
	{
		try{
			if(MessageChannel.getEffectiveSide() != Side.SERVER)
				return false;
			boolean opped = player.func_184102_h().func_184103_al().func_152596_g(player.func_146103_bH());
			if(opped || !Common.allowOpFunctionsInSinglePlayer)
				return opped;
			return player.func_184102_h().func_71264_H() && player.func_184102_h().func_71214_G().equalsIgnoreCase(player.func_70005_c_());
		}catch(Exception e)
		{
			return false;
		}
	}
	
	/**
	 * Tells the client which stack to set through func_70437_b; the Boolean field says whether an
	 * ItemStack or the int placeholder follows.
	 */
	public static class TellTheClientTheHeldItemStackHasChanged extends MessageChannel.Message{
		
		public TellTheClientTheHeldItemStackHasChanged() {}

		public TellTheClientTheHeldItemStackHasChanged(ItemStack stack) {
			super(!stack.func_190926_b(), !stack.func_190926_b() ? stack: 0);
			//an empty held stack is sent as a placeholder int
			setClasses(Boolean.class, !stack.func_190926_b() ? ItemStack.class: Integer.class);
		}

		@Override
		//if (side == Side.CLIENT) will be false for processing on the server
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			if(!serverSide)
			{
				// False means the placeholder int is drained and the stack is set to empty.
				if(!reader.readBoolean()){
					reader.readInt();
					player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
				}
				else
					player.field_71071_by.func_70437_b(reader.readItemStack());
			}
		}
		
	}
	
	/**
	 * Sends the server's configuration flags to the client. send is overridden to write the four
	 * underscore-prefixed values directly, and the client reads them in the same order into the
	 * fields without the underscore, after clearing the Logger; any new flag must take the same
	 * position on both sides.
	 */
	public static class InitializePlayer extends MessageChannel.Message{
		
		@Override
		public void send(CustomPacket stream) {
			stream.write(Common._disableItemRestorers);
			stream.write(Common._disableChestOpening);
			stream.write(Common._disableCraftingGui);
			stream.write(Common._allEditorsRequireOpPermission);
		}
		
		@Override//if (side == Side.CLIENT) will be false for processing on the server
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			//processed on client
			if(!serverSide)
			{
				Logger.clear();
				Common.disableItemRestorers = reader.readBoolean();
				Common.disableChestOpening = reader.readBoolean();
				Common.disableCraftingGui = reader.readBoolean();
				Common.allEditorsRequireOpPermission = reader.readBoolean();
			}
		}
	}
	
	/**
	 * Registers every message class defined above on the given channel.
	 */
	public static void registerMessages(MessageChannel channel)
	{
		channel.registerMessage(SubscribeToItem.class);
        channel.registerMessage(InventoryIdRequest.class);
		channel.registerMessage(InventoryIdResponse.class);
		channel.registerMessage(DataUpdate.class);
		channel.registerMessage(CreateRestorerView.class);
		channel.registerMessage(CustomRightClick.class);
		channel.registerMessage(ServerRightClick.class);
		channel.registerMessage(CloseContainer.class);
		channel.registerMessage(LogMessage.class);
        channel.registerMessage(RestorerButtonClicked.class);
		channel.registerMessage(OpenChest.class);
		channel.registerMessage(OpenItemOnServer.class);
		channel.registerMessage(OpenRestorerOnServer.class);
		channel.registerMessage(InitializePlayer.class);
		channel.registerMessage(OpenEditorWindow.class);
		channel.registerMessage(TellTheClientTheHeldItemStackHasChanged.class);
		channel.registerMessage(ForceResupplyBlock.class);
	}

}
