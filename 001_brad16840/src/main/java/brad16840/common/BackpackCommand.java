package brad16840.common;

import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.PacketHandler.InventoryIdResponse;
import brad16840.common.UniqueItem.OpenableItem;
import brad16840.common.permissions.PacketHandler.SetPermissionPlayerData;
import brad16840.common.permissions.PermissionGroup;
import brad16840.common.permissions.PermissionPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BackpackCommand extends CommandBase
{
	private List<String> aliases;
	public BackpackCommand()
    {
        this.aliases = new ArrayList<String>();
        this.aliases.add("backpack");
    }
 
    public String func_71517_b()
    {
        return "backpack";
    }
 
    public List<String> func_71514_a()
    {
        return this.aliases;
    }
    
    /**
     * No operator level is required here; access is checked per subcommand through the permission
     * groups.
     */
    public int func_82362_a()
    {
        return 0;
    }

    public String func_71518_a(ICommandSender sender)
    {
        return "command.usage.backpack";
    }
    
    /**
     * Returns null when the player name has no bound backpack.
     */
    public static String getPlayerUuid(UniqueItemData data, String player) {
    	String uuid = null;
    	if (data.playerIds.containsKey(player)) {
			uuid = data.playerIds.get(player);
    	}
    	return uuid;
    }
    
    /**
     * A player sender is used directly. Other senders are resolved by name, and any lookup failure
     * yields null, which makes the command do nothing.
     */
    private EntityPlayer getPlayerFromSender(MinecraftServer server, ICommandSender sender, String playerName) {
    	// Fetch the player
		EntityPlayer player = null;
		if (sender instanceof EntityPlayer) {
			player = (EntityPlayer) sender;
		} else {
			try {
				player = func_184888_a(server, sender, playerName);
			} catch (Exception e) {
				player = null;
			}
		}
		return player;
    }
    
    /**
     * The permission data is sent before the screen opens so the client has it to display. The
     * client side does nothing.
     */
    public void openPlayerPermissions(EntityPlayer player, World world) {
    	// Don't do anything if we're the client
    	if (world.field_72995_K) {
    		return;
    	}
    	// Open the player permissions
		Common.channel.sendToPlayer(player, SetPermissionPlayerData.create(player));
		player.openGui("backpacks16840", 7, world, 0, 0, 0);
    }
    /**
     * True only when the stored data has inventory.container-type equal to "backpack". A null id
     * or any missing key gives false.
     */
    public static boolean uuidIsBackpack(UniqueItemData data, String uuid) {
    	if (uuid == null) {
    		return false;
    	}
		// Fetch the item's data
		NBTTagCompound tag = data.getItemData(uuid, false);
		if (tag == null || !tag.func_74764_b("inventory") || !tag.func_74775_l("inventory").func_74764_b("container-type")) {
			return false;
		}
		String type = tag.func_74775_l("inventory").func_74779_i("container-type");
    	if (!type.equals("backpack")) {
    		return false;
    	}
    	return true;
    }
    /**
     * Builds a fresh one-item stack from the stored name and colour. It never returns null; any
     * missing or non-backpack data gives the empty stack. The result has no identifier, so callers
     * must set one.
     */
    public static ItemStack getBoundBackpack(UniqueItemData data, String uuid) {
    	if (uuid == null) {
    		return ItemStack.field_190927_a;
    	}
		// Fetch the item's data
		NBTTagCompound tag = data.getItemData(uuid, false);
		if (tag == null || !tag.func_74764_b("inventory") || !tag.func_74775_l("inventory").func_74764_b("container-type")) {
			return ItemStack.field_190927_a;
		}
		String type = tag.func_74775_l("inventory").func_74779_i("container-type");
		if (!type.equals("backpack")) {
			return ItemStack.field_190927_a;
		}
		UniqueItem.ContainerItem itemType = UniqueItem.getContainerType(type);
		if (itemType == null) {
			return ItemStack.field_190927_a;
		}
		ItemStack stack = new ItemStack((Item)itemType, 1);
        if (tag.func_74764_b("custom-name")) {
        	stack.func_151001_c(tag.func_74779_i("custom-name"));
        }
        if (tag.func_74764_b("color")) {
        	stack.func_77964_b(tag.func_74762_e("color"));
        }
        tag = stack.func_77978_p();
        if (tag == null) {
        	tag = new NBTTagCompound();
        	stack.func_77982_d(tag);
        }
		return stack;
    }
    
    /**
     * Returns true when a bind, unbind, equip or unequip subcommand was handled. False lets the
     * caller fall through to the open handling. Extra arguments on these subcommands raise a usage
     * error.
     */
    public boolean handleSpecialCommands(UniqueItemData data, EntityPlayer player, String playerName, String[] args) throws CommandException
    {
    	// Do we have enough parameters?
    	if (args.length < 1) {
    		return false;
    	}
    	
    	World world = player.field_70170_p;
    	
    	// parse this
    	String first = args[0];
    	if (first.equalsIgnoreCase("bind")) {
    		
    		// Error if there's too many parameters
    		if (args.length > 1) {
    			throw new CommandException("command.info.bind", new Object[0]);
    		}
    		
    		// What are we holding?
    		ItemStack stack = player.func_184614_ca();
    		
    		// Error if its not a backpack
    		if (stack.func_190926_b() || !(stack.func_77973_b() instanceof Backpack)) {
    			throw new CommandException("command.info.bind", new Object[0]);
    		}
    		
    		// Fetch the itemstack's UUID
    		String uuid = UniqueItem.getIdentifier(stack);
    		// A stack without an identifier gets a random UUID, re-rolled until it does not
    		// collide with an existing item.
    		if (uuid == null || uuid.equals("none")) {
    			
    			// Make a UUID and make sure its unique
    			uuid = UUID.randomUUID().toString();
    			while (data.items.containsKey(uuid)) {
    				uuid = UUID.randomUUID().toString();
    			}
    		}
    		
    		// Make sure this UUID is marked only accessible by admins and the holder
    		if (!data.items.containsKey(uuid) || data.getItemData(uuid, false) == null) {
        		NBTTagCompound tag = stack.func_77978_p();
        		if (tag == null) {
        			tag = new NBTTagCompound();
        			stack.func_77982_d(tag);
        		}
                if (!tag.func_74764_b("color")) {
                	tag.func_74768_a("color", stack.func_77960_j());
                }
    			UniqueItem.setIdentifier(player, stack, uuid);
    			PermissionGroup group = PermissionGroup.getItemPermission(world, uuid);
    			group.owner = PermissionGroup.getPlayerPermission(player);
    			group.parent = PermissionGroup.getSpecialGroup(world, PermissionGroup.SpecialPermissionGroup.denyId);
    			group.visibility = 2;
    			group.markDirty(world);
    		}
    		
    		// Error unless the holder has permission to open this
    		if (!data.strictlyHasRequiredPermission(world, playerName, uuid, 2)) {
    			throw new CommandException("problem.permission", "bind", "backpack");
    		}
    		
    		// Are we already bound to a backpack?
    		String existingUuid = getPlayerUuid(data, playerName);
    		ItemStack existingStack = getBoundBackpack(data, existingUuid);
    		// The held slot is overwritten with the previously bound backpack, or with an empty
    		// stack when there is none. This takes the held backpack out of the inventory, since
    		// it now becomes the bound one.
    		int slot = player.field_71071_by.field_70461_c;
    		if (!existingStack.func_190926_b()) {
    			
    			// Bind the item!
    			UniqueItem.setIdentifier(player, existingStack, existingUuid);
    		}
			player.field_71071_by.func_70299_a(slot, existingStack);
			player.field_71071_by.func_70296_d();
    		
    		// Make that item our bound backpack
    		data.setPlayerId(playerName, uuid);
			NBTTagCompound tag = data.getItemData(uuid, false);
			tag.func_74757_a("isEquipped", true);
				
			// Fetch every open container and their data
			ArrayList<Object> ids = new ArrayList<Object>();
			ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
			data.subscribePlayer(player, uuid, tags, true);
			
			// If we have any open containers
			if (!tags.isEmpty() || !ids.isEmpty()) {
				// Send this data to the client
				Common.channel.sendToPlayer(player, new InventoryIdResponse("none", ids, tags, -1, -1));
			}
    		return true;
    		
		} else if (first.equalsIgnoreCase("unbind")) {
			
    		// Error if there's too many parameters
    		if (args.length > 1) {
    			throw new CommandException("command.info.bind", new Object[0]);
    		}
    		
    		// Are we already bound to a backpack?
    		String existingUuid = getPlayerUuid(data, playerName);
    		ItemStack existingStack = getBoundBackpack(data, existingUuid);
    		
    		// Without our bound backpack
    		if (existingStack.func_190926_b()) {
    			throw new CommandException("command.problem.notbound", new Object[0]);
    		}
    		
			// Bind the item!
			UniqueItem.setIdentifier(player, existingStack, existingUuid);
			
			// Move the itemstack to our hotbar
			int slot = player.field_71071_by.field_70461_c;
			// An empty hand gets the backpack. Otherwise it goes to the first empty slot, and when
			// the inventory is full (a negative slot) it is dropped into the world. The binding is
			// cleared only after the stack is placed.
			if (player.func_184614_ca().func_190926_b()) {
				player.field_71071_by.func_70299_a(slot, existingStack);
			} else {
				slot = player.field_71071_by.func_70447_i();
				if (slot >= 0) {
					player.field_71071_by.func_70299_a(slot, existingStack);
				} else {
					player.func_146097_a(existingStack, true, false);
				}
			}
			player.field_71071_by.func_70296_d();
			
			// Unbind our given backpack
    		data.setPlayerId(playerName, null);
    		return true;
    		
		} else if (first.equalsIgnoreCase("equip") || first.equalsIgnoreCase("unequip")) {
			
			// Error if there's too many parameters
			if (args.length > 1) {
				throw new CommandException("command.info.equip", new Object[0]);
			}
			
			// Are we bound to a backpack?
			String targetUuid = getPlayerUuid(data, playerName);
			if (!uuidIsBackpack(data, targetUuid)) {
				throw new CommandException("command.problem.notbound", new Object[0]);
			}
			
			// Do we have permission to open this backpack?
    		if (!data.strictlyHasRequiredPermission(world, playerName, targetUuid, 2)) {
    			throw new CommandException("problem.permission", "open", "backpack");
    		}
			
			// Equip or unequip the bound backpack
			equipBackpack(data, player, targetUuid, args[0].equalsIgnoreCase("equip"));
			return true;
		}
		
		// we're not equipping anything
    	return false;
    }
    
    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException
    {
    	// Make sure we're dealing with a player
    	String playerName = sender.func_70005_c_();
		EntityPlayer player = getPlayerFromSender(server, sender, playerName);
    	if (player == null) { return; }
		
		// Fetch the world we're in
		World world = sender.func_130014_f_();
		
		// See if we're opening the player-permission menu
		if (args.length > 0 && (args[0].equalsIgnoreCase("permission") || args[0].equalsIgnoreCase("permissions"))) {
			openPlayerPermissions(player, world);
			return;
		}
		
		// See if we have special commands for binding/unbinding/equipping backpacks
		UniqueItemData data = UniqueItemData.get(world);
		// When the command is disabled, the inventory subscriptions are still refreshed (a null id
		// opens nothing) before the error is reported. The permissions screen above stays
		// reachable either way.
		if (!Common.allowBackpackCommand) {
			openBackpack(data, player, null);
			throw new CommandException("command.problem.isdisabled", new Object[0]);
		}
		if (handleSpecialCommands(data, player, playerName, args)) {
			return;
		}
		
		// Error if we're not command-opening a backpack
		if (args.length > 0 && !args[0].equalsIgnoreCase("open")) {
			throw new CommandException("command.usage.backpack", new Object[0]);
		}
		
		// Make sure we're a moderator
		if (args.length > 1) {
			if (args[1].equalsIgnoreCase("help") || args[1].equalsIgnoreCase("usage")) {
				throw new CommandException("command.usage.backpack", new Object[0]);
			}
			PermissionGroup moderators = PermissionGroup.getSpecialGroup(world, PermissionGroup.ModeratorPermissionGroup.id);
			if (!moderators.canUse(PermissionGroup.getPlayerPermission(player))) {
    			throw new CommandException("problem.permission", "execute", "command");
    		}
		}
		
		// Fetch our target player's backpack
		String targetUuid = getPlayerUuid(data, playerName);
		// Argument 1 counts as a backpack id only if "BCMod: " plus it passes isUUID; otherwise it
		// is a player name and argument 2, if present, is the id. For example "open <name>" opens
		// that player's bound backpack, and "open <name> <id>" opens <id>.
		if (args.length > 1)  {
			targetUuid = args[1];
			if (!UniqueItem.isUUID("BCMod: " + targetUuid)) {
				if (args.length > 2) {
					targetUuid = args[2];
				} else {
					targetUuid = getPlayerUuid(data, targetUuid);
				}
			}
		}
		
		// Make sure the target backpack is valid
		if (targetUuid == null || !UniqueItem.isUUID("BCMod: " + targetUuid)) {
			
			if (args.length < 2) {
				throw new CommandException("command.problem.notbound", new Object[0]);
			}
			if (targetUuid == null) {
				throw new CommandException("command.problem.otherplayernotbound", new Object[0]);
			}
			throw new CommandException("command.problem.backpacknotfound", new Object[0]);
		}
		if (!data.items.containsKey(targetUuid) || data.getItemData(targetUuid, false) == null) {
			throw new CommandException("command.problem.backpacknotfound", new Object[0]);
		}
		
		// Make sure we have permission to open this backpack
		if (!data.strictlyHasRequiredPermission(world, playerName, targetUuid, 2)) {
			throw new CommandException("problem.permission", "open", "backpack");
		}
		
		// Open the backpack!
		openBackpack(data, player, targetUuid);
    }
    
    /**
     * Returns silently when the id has no stored data. Otherwise it flags the backpack and
     * re-subscribes the player so the client receives the changed data.
     */
    public static void equipBackpack(UniqueItemData data, EntityPlayer player, String uuid, boolean shouldEquip) {
		
		// Fetch the item's data
		NBTTagCompound tag = data.getItemData(uuid, false);
		if (tag == null) { return; }
		
		// Mark this backpack's isEquipped value
		tag.func_74757_a("isEquipped", shouldEquip);
			
		// Fetch every open container and their data
		ArrayList<Object> ids = new ArrayList<Object>();
		ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
		data.subscribePlayer(player, uuid, tags, true);
		
		// If we have any open containers
		if (!tags.isEmpty() || !ids.isEmpty()) {
			// Send this data to the client
			Common.channel.sendToPlayer(player, new InventoryIdResponse("none", ids, tags, -1, -1));
		}
    }
    
    /**
     * With a null id this only re-subscribes the player to the items in their inventory. ids is a
     * flat list of pairs (slot index, then new identifier) for items that had no identifier yet.
     */
    public static void openBackpack(UniqueItemData data, EntityPlayer player, String uuid) {
		// Fetch their inventory
		// For each item in their inventory
		ArrayList<Object> ids = new ArrayList<Object>();
		ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
		if (uuid != null) {
			data.subscribePlayer(player, uuid, tags, true);
		}
		for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
			ItemStack stack = player.field_71071_by.func_70301_a(i);
			// If the item stack exists and is a bag
			if (!stack.func_190926_b() && stack.func_77973_b() instanceof UniqueItem) {
				// Save the UUID
				if (!UniqueItem.hasIdentifier(stack)) {
					String id = Common.requestInventoryIdentifier(player, player.field_71071_by, i);
					if (id != null) {
						ids.add(i);
						ids.add(id);
					}
				}
				if (((UniqueItem)stack.func_77973_b()).hasUniqueData()) {
					data.subscribePlayer(player, Common.requestInventoryIdentifier(player, player.field_71071_by, i), tags, true);
				} else {
					if (stack.func_77973_b() instanceof QuantumBackpack) {
						data.subscribePlayer(player, QuantumBackpack.getInfo(stack), tags, true);
					}
				}
			}
		}
		
		// If we have any open containers
		if (!tags.isEmpty() || !ids.isEmpty()) {
			// Send this data to the client
			Common.channel.sendToPlayer(player, new InventoryIdResponse("none", ids, tags, -1, -1));
		}
		
		// A temporary backpack stack is built around the id. Existing lore lines that look like
		// ids are dropped, so the stack ends up with exactly one "BCMod: <id>" line.
		if (Common.allowBackpackCommand && uuid != null) {
			// Create a new backpack
			ItemStack backpack = new ItemStack(Common.backpack, 1);
			NBTTagCompound tag = backpack.func_77978_p();
			if (tag == null) {
				tag = new NBTTagCompound();
				backpack.func_77982_d(tag);
			}
			tag.func_74778_a("stackId", uuid);
			
			// Build its properties
			NBTTagList newLore = new NBTTagList();
			// Tag type 8 is the NBT string type, so only string lore entries are read.
			NBTTagList lore = tag.func_150295_c("Lore", 8);
			for (int i = 0; i < lore.func_74745_c(); i++) {
				String entry = lore.func_150307_f(i);
				if (!UniqueItem.isUUID(entry)) {
					newLore.func_74742_a(new NBTTagString(entry));
				}
			}
			newLore.func_74742_a(new NBTTagString("BCMod: " + uuid));
			tag.func_74782_a("Lore", newLore);
			
			// Open this backpack!
			Common.proxy.guiItem = backpack;
			((OpenableItem)backpack.func_77973_b()).open(player, backpack, player.field_70170_p);
		}
    }
    
    /**
     * Tab completion. While the command is disabled only "permissions" is offered. Otherwise the
     * choices depend on whether the sender is bound.
     */
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos pos) {
		World world = sender.func_130014_f_();
    	String playerName = sender.func_70005_c_();
    	
    	// Should we not run regular complete-with-name commands
    	if (!Common.allowBackpackCommand) {
    		// If the argument begins with "permission", allow that
    		if (args.length == 1) {
    			return func_71530_a(args, new String[] {"permissions"});
    		}
    		
    		// For all other cases, disallow everything
    		return Collections.<String>emptyList();
    	}
    	
        if (args.length == 1) {
        	UniqueItemData data = UniqueItemData.get(world);
        	if (getPlayerUuid(data, playerName) != null) {
        		// Command isn't complete, therefore only return causes of backpacks
        		return func_71530_a(args, new String[] {"permissions", "equip", "unequip", "bind", "unbind", "open"});
        	} else {
        		// Command isn't complete, therefore only return causes of backpacks
        		return func_71530_a(args, new String[] {"permissions", "bind"});
        	}
        } else {
        	if (args.length == 2) {
        		if (args[0].equalsIgnoreCase("open")) {
        			// Make sure we're allowed to complete on players' names
        			PermissionGroup moderators = PermissionGroup.getSpecialGroup(world, PermissionGroup.ModeratorPermissionGroup.id);
        			// Moderators get online players, players with a binding (without duplicates)
        			// and every backpack id as completions.
        			if (moderators.canUse(PermissionGroup.getPlayerPermission(world, playerName))) {
                		// Fetch names of users logged onto this server
                		List<String> candidates = new ArrayList<String>();
                		Collections.addAll(candidates, server.func_71213_z());
                		if (world != null) {
                			UniqueItemData data = UniqueItemData.get(world);
                			for (String key : data.playerIds.keySet()) {
                				if (!candidates.contains(key)) {
                					candidates.add(key);
                				}
                			}
	        				for (String uuid : data.items.keySet()) {
	        					if (!uuidIsBackpack(data, uuid)) { continue; }
	        					candidates.add(uuid);
	        				}
                		}
                		// Return that
                        candidates = new ArrayList<String>(func_71530_a(args, candidates.toArray(new String[candidates.size()])));
                		return candidates;
        			}
        		} else if (args[0].equalsIgnoreCase("equip") || args[0].equalsIgnoreCase("unequip") || args[0].equalsIgnoreCase("bind") || args[0].equalsIgnoreCase("unbind")) {
        			return func_71530_a(args, new String[] {"usage"});
        		}
        	} else if (args.length == 3) {
            	// The third argument offers the backpacks owned by the player named in the second.
            	if (args[0].equalsIgnoreCase("open")) {
            		// Fetch the backpacks owned by the given player
            		String targetName = args[1];
            		UniqueItemData data = UniqueItemData.get(world);
            		PermissionPlayer targetPlayer = PermissionGroup.getPlayerPermission(world, targetName);
            		ArrayList<String> candidates = new ArrayList<String>();
    				for (String uuid : data.items.keySet()) {
    					if (PermissionGroup.getItemPermission(world, uuid).isOwner(targetPlayer) && uuidIsBackpack(data, uuid)) {
    						candidates.add(uuid);
    					}
    				}
            		return func_71530_a(args, candidates.toArray(new String[candidates.size()]));
        		}
            } else if (args.length > 3) {
        		return Collections.<String>emptyList();
        	}
        }
        return Collections.<String>emptyList();
    }
    
    public boolean func_82358_a(String[] args, int index)
    {
        return index == 0;
    }
}
