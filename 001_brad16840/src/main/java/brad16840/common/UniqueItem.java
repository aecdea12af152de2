/*
 * Finds and edits stacks by the identifier in their tag, searching the player's inventory and,
 * depth first, the inventories of container backpacks and quantum backpacks found in it.
 * getIdentifier is the one reader every search uses. setIdentifier writes the id and, on the
 * server, creates the id's entry in UniqueItemData. findInventory is the shared recursion behind
 * getInventoryContaining, findItem and refreshIdChain, while modifyItems walks the same tree to
 * change every matching stack and save each changed backpack. A visited set of backpack ids, which
 * callers may pass in and which is filled as the walk goes, keeps any backpack from being entered
 * twice.
 */
package brad16840.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

import brad16840.backpacks.blocks.QuantumChestTileEntity.VirtualQuantumChest;
import brad16840.backpacks.items.QuantumBackpack;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;

/**
 * An item whose stacks carry an identifier ("stackId" in the stack's tag). Items with unique data
 * keep their contents, name and settings in UniqueItemData under that identifier, so every stack
 * with the same identifier is a key to the same contents.
 */
public abstract class UniqueItem extends Item {

	public interface OpenableItem {
		public boolean open(EntityPlayer player, ItemStack stack, World world);

		/**
		 * The panel showing the stack, which lies in slot of parent; null when it cannot be opened
		 * yet (the client then asks the server for what is missing).
		 */
		public StackableContainer openContainer(EntityPlayer player, IInventory parent, int slot, ItemStack stack, int stackToOpenIn);

		/**
		 * The column to open the panel in; null opens it over every column.
		 */
		public Integer getPreferredStack(ContainerStack container, int stackToOpenIn);

		/**
		 * False when identifiers or data had to be requested from the server first.
		 */
		public boolean ensureInventoryIdentifiers(EntityPlayer player, ItemStack stack);
	}

	public interface ItemRestorer {
		public void restore(EntityPlayer player, ItemStack stack, World world);

		public String getType();
	}

	/**
	 * An item whose data holds an inventory; getType is the "container-type" stored with it.
	 */
	public interface ContainerItem {
		public String getType();
	}

	public interface ViewableItem {
		public StackableContainer viewItem(EntityPlayer player, String id, int playerInventorySlot);
	}

	public interface UpdatableItem {
		public void updateItemStack(EntityPlayer player, ItemStack stack);
	}

	public interface ItemStackCallback {
		public void callback(ItemStack stack);
	}

	/**
	 * A block whose data is kept in UniqueItemData.blocks under its position id.
	 */
	public interface ProtectedBlock {
		public void subscribeToSubItems(EntityPlayer player, UniqueItemData data, NBTTagCompound info, ArrayList<NBTTagCompound> newInfo);

		public String getProtectedBlockType();
	}

	/**
	 * Filled by registerContainerItem and registerProtectedBlockType; a second registration with
	 * the same type string replaces the first.
	 */
	private static HashMap<String, ContainerItem> containerTypes = new HashMap<String, ContainerItem>();
	private static HashMap<String, ProtectedBlock> protectedBlockTypes = new HashMap<String, ProtectedBlock>();

	public boolean hasUniqueData() {
		return true;
	}

	/**
	 * "none" for a stack without an identifier. A "BCMod: <id>" line in the tag's "Lore" list (as
	 * BackpackCommand writes it) counts as the identifier when the tag has no "stackId".
	 */
	public static String getIdentifier(ItemStack stack) {
		// A null or empty stack, or one without a tag, has no identifier.
		if (stack == null || stack.func_190926_b() || !stack.func_77942_o()) {
			return "none";
		}
		NBTTagCompound tag = stack.func_77978_p();
		// Type 8 is the NBT string type, so a "stackId" of another type is ignored and the Lore
		// lines are tried.
		if (tag.func_150297_b("stackId", 8)) {
			return tag.func_74779_i("stackId");
		}
		NBTTagList lore = tag.func_150295_c("Lore", 8);
		for (int i = 0; i < lore.func_74745_c(); i++) {
			if (isUUID(lore.func_150307_f(i))) {
				// The first Lore line that isUUID accepts wins, with its 7-character prefix cut
				// off: "BCMod: 0f8fad5b-d9cb-469f-a165-70867728950e" gives
				// "0f8fad5b-d9cb-469f-a165-70867728950e".
				return lore.func_150307_f(i).substring("BCMod: ".length());
			}
		}
		return "none";
	}

	public static boolean hasIdentifier(ItemStack stack) {
		return !getIdentifier(stack).equals("none");
	}

	/**
	 * On the server, an identifier that has no data yet gets its entry (owned by nobody, open to
	 * all until its permissions are changed).
	 */
	public static void setIdentifier(EntityPlayer player, ItemStack stack, String id) {
		// The id is written on both sides, but only the server creates data for it.
		if (!stack.func_77942_o()) {
			stack.func_77982_d(new NBTTagCompound());
		}
		stack.func_77978_p().func_74778_a("stackId", id);
		if (!player.field_70170_p.field_72995_K && stack.func_77973_b() instanceof UniqueItem && ((UniqueItem) stack.func_77973_b()).hasUniqueData()) {
			UniqueItemData data = UniqueItemData.get(player.field_70170_p);
			// An existing entry is left as it is, so giving a second stack the same id makes it a
			// key to the same contents rather than resetting them.
			if (!data.items.containsKey(id)) {
				NBTTagCompound tag = new NBTTagCompound();
				if (stack.func_77973_b() instanceof ContainerItem) {
					NBTTagCompound inventory = new NBTTagCompound();
					inventory.func_74778_a("container-type", ((ContainerItem) stack.func_77973_b()).getType());
					tag.func_74782_a("inventory", inventory);
				}
				// The colour is the stack's metadata modulo 16, so metadata 18 gives colour 2.
				tag.func_74768_a("color", stack.func_77960_j() % 16);
				if (stack.func_82837_s()) {
					tag.func_74778_a("custom-name", stack.func_82833_r());
				}
				data.items.put(id, tag);
				data.markItemDirty(id);
			}
		}
	}

	/**
	 * The inventory holding the stack with this id: the player's own, or the inventory of a
	 * backpack found in it or lying in the chest of a quantum backpack found in it (searched in
	 * depth, each backpack once); null when none holds it.
	 */
	public static IInventory getInventoryContaining(EntityPlayer player, String id, HashSet<String> visited) {
		return findInventory(player, player.field_71071_by, id, visited == null ? new HashSet<String>() : visited, null);
	}

	private static IInventory findInventory(EntityPlayer player, IInventory inventory, String id, HashSet<String> visited, ArrayList<String> chain) {
		// Every slot at this level is checked before any backpack is entered, so a match in the
		// inventory itself wins over one nested deeper.
		for (int i = 0; i < inventory.func_70302_i_(); i++) {
			if (getIdentifier(inventory.func_70301_a(i)).equals(id)) {
				return inventory;
			}
		}
		for (int i = 0; i < inventory.func_70302_i_(); i++) {
			ItemStack stack = inventory.func_70301_a(i);
			String inner = getIdentifier(stack);
			// A quantum backpack's contents are those of the backpack bound to its chest for this
			// player, so that id replaces the stack's own; no chest or no bound id counts as
			// "none".
			if (stack.func_77973_b() instanceof QuantumBackpack) {
				VirtualQuantumChest chest = VirtualQuantumChest.getChest(player.field_70170_p, QuantumBackpack.getInfo(stack));
				inner = chest == null || chest.getBackpackId(player) == null ? "none" : chest.getBackpackId(player);
			}
			// visited.add runs last, so only backpacks that will be entered are recorded; it is
			// false for an id already seen, which stops loops such as A inside B inside A.
			if (inner.equals("none") || !(stack.func_77973_b() instanceof ContainerItem || stack.func_77973_b() instanceof QuantumBackpack) || !visited.add(inner)) {
				continue;
			}
			// No player is passed, so any backpack whose data exists and is not deleted is
			// searched, whatever the player's access.
			UniqueItemInventory innerInventory = UniqueItemInventory.getInventory(null, player.field_70170_p, inner);
			if (innerInventory == null) {
				continue;
			}
			IInventory found = findInventory(player, innerInventory, id, visited, chain);
			if (found != null) {
				// The chain is built as the recursion unwinds: with the target in B and B in A, B
				// is inserted first and A then goes before it, giving [A, B].
				if (chain != null) {
					chain.add(0, inner);
				}
				return found;
			}
		}
		return null;
	}

	/**
	 * The stack with this id in the player's inventory or a backpack in it; empty when not found.
	 */
	public static ItemStack findItem(EntityPlayer player, String id) {
		return getItem(getInventoryContaining(player, id, null), id);
	}

	public static ItemStack getItem(IInventory inventory, String id) {
		if (inventory != null) {
			for (int i = 0; i < inventory.func_70302_i_(); i++) {
				if (getIdentifier(inventory.func_70301_a(i)).equals(id)) {
					return inventory.func_70301_a(i);
				}
			}
		}
		return ItemStack.field_190927_a;
	}

	public static ContainerItem getContainerType(String type) {
		return containerTypes.get(type);
	}

	public static void registerContainerItem(ContainerItem item) {
		containerTypes.put(item.getType(), item);
	}

	public static ProtectedBlock getProtectedBlockType(String type) {
		return protectedBlockTypes.get(type);
	}

	public static void registerProtectedBlockType(ProtectedBlock block) {
		protectedBlockTypes.put(block.getProtectedBlockType(), block);
	}

	/**
	 * The registry name, such as "minecraft:stone".
	 */
	public static String getDescriptor(Item item) {
		return item.getRegistryName() == null ? "unknown" : item.getRegistryName().toString();
	}

	public static boolean isUUID(String text) {
		if (text == null || !text.startsWith("BCMod: ")) {
			return false;
		}
		try {
			UUID.fromString(text.substring("BCMod: ".length()));
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	public static ItemStack loadItemStackFromNBT(NBTTagCompound tag) {
		return new ItemStack(tag);
	}

	public static NBTTagCompound writeItemStackToNBT(ItemStack stack, NBTTagCompound tag) {
		return stack.func_77955_b(tag == null ? new NBTTagCompound() : tag);
	}

	/**
	 * Runs the callback on every stack with this id in the player's inventory and in the
	 * backpacks found in it; changed backpack inventories are saved.
	 */
	public static void modifyItems(EntityPlayer player, String id, HashSet<String> visited, ItemStackCallback callback) {
		modifyItems(player, player.field_71071_by, id, visited == null ? new HashSet<String>() : visited, callback);
		player.field_71071_by.func_70296_d();
	}

	private static void modifyItems(EntityPlayer player, IInventory inventory, String id, HashSet<String> visited, ItemStackCallback callback) {
		// Unlike findInventory, the walk goes on after a match, so every stack carrying the id
		// gets the callback, however many copies exist.
		for (int i = 0; i < inventory.func_70302_i_(); i++) {
			ItemStack stack = inventory.func_70301_a(i);
			String inner = getIdentifier(stack);
			if (inner.equals(id)) {
				callback.callback(stack);
				// A changed backpack is saved at once, which writes its stacks to the data and
				// sends them to subscribers; the player's own inventory is marked once by the
				// public overload.
				if (inventory instanceof UniqueItemInventory) {
					((UniqueItemInventory) inventory).saveInventory();
				}
			}
			// Only ContainerItem stacks are entered here; a quantum backpack's chest is not
			// followed as in findInventory.
			if (!inner.equals("none") && stack.func_77973_b() instanceof ContainerItem && visited.add(inner)) {
				UniqueItemInventory innerInventory = UniqueItemInventory.getInventory(null, player.field_70170_p, inner);
				if (innerInventory != null) {
					modifyItems(player, innerInventory, id, visited, callback);
				}
			}
		}
	}

	/**
	 * Fills chain with the ids of the backpacks from the player's inventory down to id (id
	 * last); false when id can no longer be reached.
	 */
	public static boolean refreshIdChain(EntityPlayer player, String id, HashSet<String> visited, ArrayList<String> chain) {
		ArrayList<String> found = new ArrayList<String>();
		// chain is cleared and refilled only on success, so a failed refresh leaves the caller's
		// previous chain unchanged.
		if (findInventory(player, player.field_71071_by, id, visited == null ? new HashSet<String>() : visited, found) == null) {
			return false;
		}
		// The target goes last: with X in B in A the result is [A, B, X].
		found.add(id);
		chain.clear();
		chain.addAll(found);
		return true;
	}
}
