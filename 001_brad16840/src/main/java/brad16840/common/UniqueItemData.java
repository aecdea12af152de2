/*
 * Holds the per-id data of unique items and protected blocks plus each player's bound backpack id,
 * in one instance per side chosen by get. On the server the maps are read and written as
 * compressed NBT in the save's data folder, access comes from permission groups, and every change
 * goes through markItemDirty, which rebuilds and sends the entry to each subscribed player.
 * subscribePlayer both records a subscription and builds the entries; on a client updateData
 * stores them and accessLevels answers permission checks. The inventories map lets
 * UniqueItemInventory share one instance per id.
 */
package brad16840.common;

import brad16840.common.permissions.PermissionGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.fml.relauncher.Side;

/**
 * The data of every unique item (contents, name, colour, loader lists) and protected block, kept
 * by identifier. The server's copy is saved with the world; a client holds the entries the server
 * sent it, with the access level the client's player has for each.
 */
public class UniqueItemData extends WorldSavedData {
	/**
	 * Used both as the saved-data name and as the stem of the file names.
	 */
	private static final String identifier = "BCMod-UniqueItems";

	public static UniqueItemData uniqueItemDataClient;
	public static UniqueItemData uniqueItemDataServer;

	public static Translatable genericItem = new Translatable("item.generic.name");

	public HashMap<String, NBTTagCompound> items = new HashMap<String, NBTTagCompound>();
	/**
	 * Protected blocks by position id; each tag names its type in "block-type".
	 */
	public HashMap<String, NBTTagCompound> blocks = new HashMap<String, NBTTagCompound>();
	/**
	 * Player name to the id of the player's bound backpack.
	 */
	public HashMap<String, String> playerIds = new HashMap<String, String>();
	/**
	 * Id to the players who were sent it; the Integer value is not read, and the weak keys let a
	 * player who is gone drop out without being removed.
	 */
	public HashMap<String, WeakHashMap<EntityPlayer, Integer>> subscribedPlayers = new HashMap<String, WeakHashMap<EntityPlayer, Integer>>();
	/**
	 * Client side: the access level the server reported for each id.
	 */
	public HashMap<String, Integer> accessLevels = new HashMap<String, Integer>();
	/**
	 * One live inventory per id, shared by every view of it.
	 */
	HashMap<String, UniqueItemInventory> inventories = new HashMap<String, UniqueItemInventory>();

	public UniqueItemData(String name) {
		super(name);
	}

	public static UniqueItemData get(World world) {
		// The side comes from MessageChannel, not from world, which is not read; each side creates
		// its instance on first use.
		if (MessageChannel.getEffectiveSide() == Side.CLIENT) {
			if (uniqueItemDataClient == null) {
				uniqueItemDataClient = new UniqueItemData(identifier);
			}
			return uniqueItemDataClient;
		}
		// Until loadData runs the server gets an empty instance, which loadData then replaces.
		if (uniqueItemDataServer == null) {
			uniqueItemDataServer = new UniqueItemData(identifier);
		}
		return uniqueItemDataServer;
	}

	/**
	 * Reads <save>/data/BCMod-UniqueItems.dat, or the .dat_old copy when the main file cannot be
	 * read; a world without either starts empty.
	 */
	public static void loadData() {
		uniqueItemDataServer = new UniqueItemData(identifier);
		File folder = new File(DimensionManager.getCurrentSaveRootDirectory(), "data");
		// The first file that reads without an exception is used; a failure is logged and the next
		// suffix is tried, so an unreadable .dat falls back to the previous save.
		for (String suffix : new String[] { ".dat", ".dat_old" }) {
			File file = new File(folder, identifier + suffix);
			if (!file.exists()) {
				continue;
			}
			try {
				FileInputStream in = new FileInputStream(file);
				try {
					// The data sits under a "data" compound of the file's root tag, the layout
					// saveData writes.
					uniqueItemDataServer.func_76184_a(CompressedStreamTools.func_74796_a(in).func_74775_l("data"));
					return;
				} finally {
					in.close();
				}
			} catch (Exception e) {
				Logger.logger.error("Couldn't load " + file.getName(), e);
			}
		}
	}

	/**
	 * Writes a new copy first and keeps the previous one as .dat_old.
	 */
	public static void saveData() {
		if (uniqueItemDataServer == null) {
			return;
		}
		try {
			File folder = new File(DimensionManager.getCurrentSaveRootDirectory(), "data");
			folder.mkdirs();
			File main = new File(folder, identifier + ".dat");
			// The new contents go to .dat_new first, so a failure while writing leaves .dat
			// untouched.
			File temp = new File(folder, identifier + ".dat_new");
			File old = new File(folder, identifier + ".dat_old");
			NBTTagCompound root = new NBTTagCompound();
			root.func_74782_a("data", uniqueItemDataServer.func_189551_b(new NBTTagCompound()));
			FileOutputStream out = new FileOutputStream(temp);
			try {
				CompressedStreamTools.func_74799_a(root, out);
			} finally {
				out.close();
			}
			// The renames run only after the write finished: .dat becomes .dat_old and the new
			// file becomes .dat. Stopping between the two renames leaves only .dat_old, which
			// loadData then reads.
			old.delete();
			main.renameTo(old);
			temp.renameTo(main);
		} catch (Exception e) {
			Logger.logger.error("Couldn't save " + identifier + ".dat", e);
		}
	}

	@Override
	public void func_76184_a(NBTTagCompound nbt) {
		// Entries are added without clearing the maps, so this expects a fresh instance such as
		// loadData makes.
		readMap(nbt.func_74775_l("items"), items);
		readMap(nbt.func_74775_l("blocks"), blocks);
		NBTTagCompound players = nbt.func_74775_l("players");
		for (String name : players.func_150296_c()) {
			playerIds.put(name, players.func_74779_i(name));
		}
	}

	private static void readMap(NBTTagCompound from, HashMap<String, NBTTagCompound> to) {
		for (String id : from.func_150296_c()) {
			to.put(id, from.func_74775_l(id));
		}
	}

	@Override
	public NBTTagCompound func_189551_b(NBTTagCompound nbt) {
		NBTTagCompound itemTag = new NBTTagCompound();
		for (Map.Entry<String, NBTTagCompound> e : items.entrySet()) itemTag.func_74782_a(e.getKey(), e.getValue());
		NBTTagCompound blockTag = new NBTTagCompound();
		for (Map.Entry<String, NBTTagCompound> e : blocks.entrySet()) blockTag.func_74782_a(e.getKey(), e.getValue());
		NBTTagCompound players = new NBTTagCompound();
		// Stored as a compound whose keys are player names and whose string values are backpack
		// ids.
		for (Map.Entry<String, String> e : playerIds.entrySet()) players.func_74778_a(e.getKey(), e.getValue());
		nbt.func_74782_a("items", itemTag);
		nbt.func_74782_a("blocks", blockTag);
		nbt.func_74782_a("players", players);
		return nbt;
	}

	public static Translatable permissionError(String action, Translatable what) {
		return new Translatable("problem.permission", action, what);
	}

	public static Translatable permissionError(String action, String what) {
		return new Translatable("problem.permission", action, what);
	}

	/**
	 * The item's data; null when there is none or (unless includeDeleted) it was deleted.
	 */
	public NBTTagCompound getItemData(String id, boolean includeDeleted) {
		NBTTagCompound tag = items.get(id);
		// A deleted item keeps its entry with a "deleted" flag; only includeDeleted returns it.
		return tag == null || !includeDeleted && tag.func_74764_b("deleted") ? null : tag;
	}

	/**
	 * The item's data when the player may at least view it, else null.
	 */
	public NBTTagCompound getItemData(EntityPlayer player, String id) {
		return hasRequiredPermission(player, id, 1) ? getItemData(id, false) : null;
	}

	/**
	 * Levels: 1 view, 2 use, 3 edit, 4 own. A client answers from the levels the server sent.
	 */
	public boolean hasRequiredPermission(EntityPlayer player, String id, int level) {
		// On a client an id the server never reported has no level and fails every check.
		if (player.field_70170_p.field_72995_K) {
			Integer access = accessLevels.get(id);
			return access != null && access >= level;
		}
		return strictlyHasRequiredPermission(player.field_70170_p, player.func_70005_c_(), id, level);
	}

	/**
	 * The server's check by player name, which may also be the pseudo-player "[world]" that
	 * placed backpacks act as.
	 */
	public boolean strictlyHasRequiredPermission(World world, String playerName, String id, int level) {
		return getAccessLevel(world, playerName, id) >= level;
	}

	private int getAccessLevel(World world, String playerName, String id) {
		// The permission group of an item or block is named "I_" followed by its id.
		return PermissionGroup.getGroup(world, "I_" + id).getAccessLevel(PermissionGroup.getPlayerPermission(world, playerName));
	}

	/**
	 * The server holds everything; a client only what it was sent.
	 */
	public boolean isSubscribed(String id) {
		if (this == uniqueItemDataServer) {
			return true;
		}
		return items.containsKey(id) || blocks.containsKey(id);
	}

	/**
	 * True when the id was deleted, so a stack still carrying it needs a new one.
	 */
	public boolean isPermissionDeleted(EntityPlayer player, String id) {
		NBTTagCompound tag = items.get(id);
		return tag != null && tag.func_74764_b("deleted");
	}

	/**
	 * Records the player as a subscriber of id and adds to out the entry to send: {"id", "access"
	 * (the player's level), "block", and "data" when the player may view it}. A protected block
	 * also adds the entries of the items in it. Each id is added to out once.
	 */
	public void subscribePlayer(EntityPlayer player, String id, ArrayList<NBTTagCompound> out, boolean force) {
		if (id == null || id.equals("none")) {
			return;
		}
		// The scan of out also stops a protected block whose sub-items lead back to an id already
		// listed from adding it again.
		for (NBTTagCompound sent : out) {
			if (id.equals(sent.func_74779_i("id"))) {
				return;
			}
		}
		if (!subscribedPlayers.containsKey(id)) {
			subscribedPlayers.put(id, new WeakHashMap<EntityPlayer, Integer>());
		}
		// The player is recorded even when it gets no data, so markItemDirty still sends it later
		// states, for example after its access rises.
		subscribedPlayers.get(id).put(player, 1);

		boolean block = blocks.containsKey(id);
		// A protected block is looked up first; an id in neither map gives a null tag and an entry
		// without data.
		NBTTagCompound tag = block ? blocks.get(id) : items.get(id);
		int access = getAccessLevel(player.field_70170_p, player.func_70005_c_(), id);
		NBTTagCompound entry = new NBTTagCompound();
		entry.func_74778_a("id", id);
		entry.func_74768_a("access", access);
		entry.func_74757_a("block", block);
		// Below view level the entry carries only the id, the access level and the block flag.
		if (tag != null && access >= 1) {
			entry.func_74782_a("data", tag.func_74737_b());
		}
		out.add(entry);
		// Sub-items are added only when the player may view the block and its type was registered.
		if (block && access >= 1) {
			UniqueItem.ProtectedBlock type = UniqueItem.getProtectedBlockType(tag.func_74779_i("block-type"));
			if (type != null) {
				type.subscribeToSubItems(player, this, tag, out);
			}
		}
	}

	/**
	 * Client side: stores an entry made by subscribePlayer; one without data removes the item.
	 */
	public void updateData(NBTTagCompound entry) {
		String id = entry.func_74779_i("id");
		accessLevels.put(id, entry.func_74762_e("access"));
		// Both maps are cleared first, so an id that changes between item and block, or loses its
		// data, leaves no older entry behind.
		items.remove(id);
		blocks.remove(id);
		if (entry.func_74764_b("data")) {
			(entry.func_74767_n("block") ? blocks : items).put(id, entry.func_74775_l("data"));
		}
	}

	/**
	 * Marks the data for saving; the server also sends the new state to every subscriber.
	 */
	public void markItemDirty(String id) {
		func_76185_a();
		// A client only marks its copy; the server sends nothing when no one subscribed to the id.
		if (this != uniqueItemDataServer || !subscribedPlayers.containsKey(id)) {
			return;
		}
		// The subscribers are copied first, since subscribePlayer writes to this same weak map
		// while it would be walked.
		for (EntityPlayer player : new ArrayList<EntityPlayer>(subscribedPlayers.get(id).keySet())) {
			if (player != null) {
				ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
				// Each subscriber gets a fresh entry with its own access level; force is not read
				// by subscribePlayer.
				subscribePlayer(player, id, tags, false);
				Common.channel.sendToPlayer(player, new PacketHandler.DataUpdate(tags));
			}
		}
	}

	/**
	 * Binds the backpack id to the player; null removes the binding.
	 */
	public void setPlayerId(String playerName, String id) {
		if (id == null) {
			playerIds.remove(playerName);
		} else {
			playerIds.put(playerName, id);
		}
		func_76185_a();
	}

	/**
	 * A protected block's data is removed; an item is marked "deleted" and loses its contents, so
	 * stacks still carrying its id get a new one.
	 */
	public void deleteItem(World world, String id) {
		// Removing a block's entry returns its tag, so an id found there skips the item branch; an
		// id in neither map does nothing.
		if (blocks.remove(id) == null) {
			NBTTagCompound tag = items.get(id);
			if (tag == null) {
				return;
			}
			// The entry is kept with the flag rather than removed, so isPermissionDeleted can
			// still tell a deleted id from one that never had data.
			tag.func_82580_o("inventory");
			tag.func_74757_a("deleted", true);
		}
		// Dropping the cached inventory makes the next getInventory consult the data again, which
		// now gives null for this id.
		inventories.remove(id);
		markItemDirty(id);
	}
}
