/*
 * Presents an item's stored contents as a slotted inventory, one instance per id kept in
 * UniqueItemData's inventories map. getInventory returns or creates that instance and reloads it
 * whenever the data's tag object has changed; refreshInventory sizes the slot array from the
 * backpack size and loads the stacks, and saveInventory writes them back and sends them to
 * subscribers. The slot methods change only the array in memory; nothing reaches the data until
 * markDirty calls saveInventory.
 */
package brad16840.common;

import brad16840.backpacks.items.Backpack;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;

/**
 * The stored contents of a unique item as an inventory. The "inventory" compound of the item's
 * data holds "container-type", "width", "height" and the stacks in "Items" (each with its "Slot").
 * Every caller of one id on one side gets the same instance.
 */
public class UniqueItemInventory implements IInventory {
	private final String id;
	public World world;
	public int width;
	public int height;
	public ItemStack[] items = new ItemStack[0];
	/**
	 * The data compound the stacks were last read from, compared by identity to spot data that was
	 * replaced.
	 */
	private NBTTagCompound tag;

	private UniqueItemInventory(World world, String id) {
		this.world = world;
		this.id = id;
	}

	public static UniqueItemInventory getInventory(EntityPlayer player, String id) {
		return getInventory(player, player.field_70170_p, id);
	}

	/**
	 * Null when the item has no data or (with a player) the player may not view it. Without a
	 * player no permission is checked.
	 */
	public static UniqueItemInventory getInventory(EntityPlayer player, World world, String id) {
		if (id == null) {
			return null;
		}
		UniqueItemData data = UniqueItemData.get(world);
		// Without a player the data is read with no permission check; a deleted item gives null
		// either way.
		NBTTagCompound tag = player == null ? data.getItemData(id, false) : data.getItemData(player, id);
		if (tag == null) {
			return null;
		}
		UniqueItemInventory inventory = data.inventories.get(id);
		if (inventory == null) {
			inventory = new UniqueItemInventory(world, id);
			data.inventories.put(id, inventory);
		}
		// A new instance has no tag yet, and a client's updateData puts a new compound for the id,
		// so either case reloads the stacks.
		if (inventory.tag != tag) {
			inventory.refreshInventory();
		}
		return inventory;
	}

	/**
	 * As getInventory, first marking the data as holding an inventory of the item's type.
	 */
	public static UniqueItemInventory createInventory(Item type, EntityPlayer player, String id) {
		NBTTagCompound tag = UniqueItemData.get(player.field_70170_p).getItemData(player, id);
		if (tag != null && type instanceof UniqueItem.ContainerItem) {
			if (!tag.func_150297_b("inventory", 10)) {
				tag.func_74782_a("inventory", new NBTTagCompound());
			}
			// The type is written on every call, replacing any type stored before; sizes and
			// stacks are left as they are.
			tag.func_74775_l("inventory").func_74778_a("container-type", ((UniqueItem.ContainerItem) type).getType());
		}
		return getInventory(player, id);
	}

	public String getIdentifier() {
		return id;
	}

	/**
	 * Reads the stacks again from the data, at the data's current size; false when the data is
	 * gone.
	 */
	public boolean refreshInventory() {
		UniqueItemData data = UniqueItemData.get(world);
		tag = data.getItemData(id, false);
		if (tag == null) {
			// A deleted or absent item also drops the cached instance, so the next getInventory
			// does not reuse it.
			data.inventories.remove(id);
			return false;
		}
		// Width and height are asked for separately; a 9 by 3 backpack gives 27 slots, numbered 0
		// to 26.
		width = Backpack.getBackpackSize(world, tag, id, true);
		height = Backpack.getBackpackSize(world, tag, id, false);
		items = new ItemStack[width * height];
		for (int i = 0; i < items.length; i++) {
			items[i] = ItemStack.field_190927_a;
		}
		NBTTagList list = tag.func_74775_l("inventory").func_150295_c("Items", 10);
		for (int i = 0; i < list.func_74745_c(); i++) {
			NBTTagCompound stackTag = list.func_150305_b(i);
			int slot = stackTag.func_74762_e("Slot");
			// A stored stack whose slot lies outside the current size is not loaded but stays in
			// the data.
			if (slot >= 0 && slot < items.length) {
				items[slot] = UniqueItem.loadItemStackFromNBT(stackTag);
			}
		}
		return true;
	}

	/**
	 * Writes the stacks to the data. Stacks stored past the current size (after the backpack
	 * was made smaller) are kept for when it grows again.
	 */
	public void saveInventory() {
		UniqueItemData data = UniqueItemData.get(world);
		// When the data holds a different tag, or none, these stacks may be stale, so nothing is
		// written.
		if (tag == null || data.getItemData(id, false) != tag) {
			return;
		}
		if (!tag.func_150297_b("inventory", 10)) {
			tag.func_74782_a("inventory", new NBTTagCompound());
		}
		NBTTagCompound inventory = tag.func_74775_l("inventory");
		NBTTagList old = inventory.func_150295_c("Items", 10);
		NBTTagList list = new NBTTagList();
		for (int i = 0; i < old.func_74745_c(); i++) {
			// Entries at or past the current size are carried over: with 27 slots, a stack stored
			// in slot 30 survives until the backpack grows back.
			if (old.func_150305_b(i).func_74762_e("Slot") >= items.length) {
				list.func_74742_a(old.func_150305_b(i));
			}
		}
		for (int i = 0; i < items.length; i++) {
			// Empty slots are not written; the list holds only filled slots, each tagged with its
			// index.
			if (!items[i].func_190926_b()) {
				NBTTagCompound stackTag = UniqueItem.writeItemStackToNBT(items[i], null);
				stackTag.func_74768_a("Slot", i);
				list.func_74742_a(stackTag);
			}
		}
		inventory.func_74782_a("Items", list);
		data.markItemDirty(id);
	}

	@Override
	public int func_70302_i_() {
		return items.length;
	}

	@Override
	public boolean func_191420_l() {
		for (ItemStack stack : items) {
			if (!stack.func_190926_b()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public ItemStack func_70301_a(int index) {
		return index >= 0 && index < items.length ? items[index] : ItemStack.field_190927_a;
	}

	@Override
	public ItemStack func_70298_a(int index, int count) {
		ItemStack stack = func_70301_a(index);
		if (stack.func_190926_b() || count <= 0) {
			return ItemStack.field_190927_a;
		}
		// Splitting takes at most what the slot holds: 10 items asked for 16 returns all 10 and
		// leaves the slot empty.
		ItemStack taken = stack.func_77979_a(count);
		if (stack.func_190926_b()) {
			items[index] = ItemStack.field_190927_a;
		}
		return taken;
	}

	@Override
	public ItemStack func_70304_b(int index) {
		ItemStack stack = func_70301_a(index);
		if (index >= 0 && index < items.length) {
			items[index] = ItemStack.field_190927_a;
		}
		return stack;
	}

	@Override
	public void func_70299_a(int index, ItemStack stack) {
		if (index >= 0 && index < items.length) {
			// A null stack is stored as the empty stack, so the isEmpty calls on slots need no
			// null check.
			items[index] = stack == null ? ItemStack.field_190927_a : stack;
		}
	}

	@Override
	public int func_70297_j_() {
		return 64;
	}

	@Override
	public void func_70296_d() {
		saveInventory();
	}

	@Override
	public boolean func_70300_a(EntityPlayer player) {
		return true;
	}

	@Override
	public void func_174889_b(EntityPlayer player) {
	}

	@Override
	public void func_174886_c(EntityPlayer player) {
	}

	@Override
	public boolean func_94041_b(int index, ItemStack stack) {
		return true;
	}

	@Override
	public int func_174887_a_(int id) {
		return 0;
	}

	@Override
	public void func_174885_b(int id, int value) {
	}

	@Override
	public int func_174890_g() {
		return 0;
	}

	@Override
	public void func_174888_l() {
		for (int i = 0; i < items.length; i++) {
			items[i] = ItemStack.field_190927_a;
		}
	}

	@Override
	public String func_70005_c_() {
		// The fallback is a translation key; a custom name also goes through the translation
		// component, which shows text with no matching key as it stands.
		return tag != null && tag.func_74764_b("custom-name") ? tag.func_74779_i("custom-name") : "container.backpack";
	}

	@Override
	public boolean func_145818_k_() {
		return tag != null && tag.func_74764_b("custom-name");
	}

	@Override
	public ITextComponent func_145748_c_() {
		return new TextComponentTranslation(func_70005_c_(), new Object[0]);
	}
}
