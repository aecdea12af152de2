/*
 * Defines the backpack item and how it opens on both sides. Right-clicking in the air makes the
 * client request any missing inventory identifiers. The server, in open, checks the stack's
 * identifier, subscribes the player to the backpack's data, sends it and opens gui 4. Opening from
 * inside another panel goes through openContainer, which builds a BackpackContainer from the
 * stack's identifier. Static helpers read and write the size and colour kept in UniqueItemData,
 * and the size can be snapped to the configured presets. BackpackView is a read-only grid of a
 * backpack's contents.
 */
package brad16840.backpacks.items;

import brad16840.backpacks.PacketHandler;
import brad16840.backpacks.blocks.BackpackBlock;
import brad16840.backpacks.gui.BackpackContainer;
import brad16840.backpacks.gui.StandaloneBackpackGui;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.Translatable;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.UniqueItemInventory;
import brad16840.common.gui.ChestContainer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * A backpack: its contents, size, name and colour live in UniqueItemData under the stack's
 * identifier. Metadata 0-15 is the colour, 16-31 the same colours while open.
 */
public class Backpack extends UniqueItem implements UniqueItem.OpenableItem, UniqueItem.ContainerItem, UniqueItem.ViewableItem, UniqueItem.UpdatableItem
{
	/**
	 * Shared translated item name; each Backpack constructed replaces it.
	 */
	public static Translatable name;
	/**
	 * The index matches colour metadata 0-15; the open look adds 16 to it.
	 */
	public static String[] colors = { "black", "red", "green", "brown", "blue", "purple", "cyan", "silver", "gray", "pink", "lime", "yellow", "lightBlue", "magenta", "orange", "white" };

	/**
	 * Sizes for 0, 1, 2... pouches: backpack i is widths[i] by heights[i]. The underscored lists
	 * are the server's own config; the others may come from the server at login.
	 */
	public static int[] widths, heights, _widths, _heights;
	/**
	 * With forceDefaults set, getBackpackSize snaps sizes to the presets. As with the size lists,
	 * the underscored flag is the server's own value.
	 */
	public static boolean forceDefaults, _forceDefaults;

	/**
	 * Set just before open to show the backpack in the light screen over the current one.
	 */
	public static boolean openingStandalone = false;

	/**
	 * Holds the name passed to the constructor.
	 */
	public String field_77774_bZ;

	/**
	 * An item that only records its name and creative tab here.
	 */
	public static class BackpackResizer extends Item
	{
		public String field_77774_bZ;

		public BackpackResizer(String name)
		{
			field_77774_bZ = name;
			this.func_77655_b(name);
			this.func_77637_a(CreativeTabs.field_78026_f);
		}
	}

	public Backpack(String unlocalizedName)
	{
		field_77774_bZ = unlocalizedName;
		this.func_77655_b(unlocalizedName);
		this.func_77625_d(1);
		this.func_77627_a(true);
		this.func_77637_a(CreativeTabs.field_78026_f);
		name = new Translatable("item." + unlocalizedName + ".name");
		name.toLowerCase = true;
	}

	@Override
	public String getType()
	{
		return "backpack";
	}

	@Override
	public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> items)
	{
		// Lists one stack per colour, metadata 0 to 15; the open looks 16-31 are never listed.
		if (this.func_194125_a(tab))
		{
			for (int i = 0; i < 16; i++)
			{
				items.add(new ItemStack(this, 1, i));
			}
		}
	}

	@Override
	public void func_77624_a(ItemStack stack, World world, List<String> tooltip, ITooltipFlag flag)
	{
		// The identifier line appears only when ids are not hidden by config and the stack already
		// has one.
		if (!Common.hideUniqueItemIds && hasIdentifier(stack))
		{
			tooltip.add("BCMod: " + getIdentifier(stack));
		}
	}

	/**
	 * The size stored with the backpack, or the first preset for a new one; with forceDefaults a
	 * size that is not a preset becomes the smallest preset holding as many slots (or the largest).
	 */
	public static int getBackpackSize(World world, NBTTagCompound data, String id, boolean width)
	{
		NBTTagCompound inventory = data.func_74775_l("inventory");
		// Each dimension falls back to the first preset on its own, so a stored width of 5 with no
		// height gives 5 by heights[0].
		int w = inventory.func_74764_b("width") ? inventory.func_74762_e("width") : widths[0];
		int h = inventory.func_74764_b("height") ? inventory.func_74762_e("height") : heights[0];
		if (forceDefaults)
		{
			// First pass: an exact preset match.
			int preset = -1;
			for (int i = 0; i < widths.length && preset < 0; i++)
			{
				if (widths[i] == w && heights[i] == h)
				{
					preset = i;
				}
			}
			// Runs only when no exact match was found, and stops at the first preset in list order
			// that has at least w*h slots. Example: presets 9x3, 9x4, 9x6 and a stored 5x5 (25
			// slots) give 9x3, because 27 >= 25.
			for (int i = 0; i < widths.length && preset < 0; i++)
			{
				if (widths[i] * heights[i] >= w * h && (preset < 0 || widths[i] * heights[i] < widths[preset] * heights[preset]))
				{
					preset = i;
				}
			}
			// Larger than every preset, as with 8x8 (64 slots) against the example above: the last
			// preset is used.
			if (preset < 0)
			{
				preset = widths.length - 1;
			}
			w = widths[preset];
			h = heights[preset];
		}
		return width ? w : h;
	}

	/**
	 * False when the player may not use the backpack.
	 */
	public static boolean setBackpackSize(EntityPlayer player, String id, int width, int height)
	{
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		// Nothing is written when there is no data for the id or the player lacks permission level
		// 2.
		NBTTagCompound tag = data.getItemData(id, false);
		if (tag == null || !data.hasRequiredPermission(player, id, 2))
		{
			return false;
		}
		// Creates the inventory compound (NBT type 10) when it is missing, so width and height
		// land inside it.
		if (!tag.func_150297_b("inventory", 10))
		{
			tag.func_74782_a("inventory", new NBTTagCompound());
		}
		tag.func_74775_l("inventory").func_74768_a("width", width);
		tag.func_74775_l("inventory").func_74768_a("height", height);
		data.markItemDirty(id);
		return true;
	}

	public static void setBackpackColor(EntityPlayer player, String id, int color)
	{
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		NBTTagCompound tag = data.getItemData(id, false);
		// Unknown ids are ignored, and nothing is reported back to the caller.
		if (tag != null)
		{
			tag.func_74768_a("color", color);
			data.markItemDirty(id);
		}
	}

	/**
	 * Use in the air opens the backpack (the server opens it; the client only asks for missing
	 * identifiers and data).
	 */
	@Override
	public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand)
	{
		ItemStack stack = player.func_184586_b(hand);
		// The client only checks and requests identifiers for the whole inventory; the opening
		// itself happens on the server.
		if (world.field_72995_K)
		{
			Common.ensureInventoryIdentifiers(player, player.field_71071_by, ItemStack.field_190927_a, -1, new ArrayList<String>());
		}
		else
		{
			open(player, stack, world);
		}
		// Reports success on both sides whether or not the open worked.
		return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, stack);
	}

	/**
	 * With a backpack in hand a vanilla chest or crafting table opens as the backpack-friendly
	 * screen (gui 0) unless that is disabled: the client asks for it with OpenChest, and neither
	 * side opens the block's own screen.
	 */
	@Override
	public EnumActionResult onItemUseFirst(EntityPlayer player, World world, BlockPos pos, EnumFacing side, float hitX, float hitY, float hitZ, EnumHand hand)
	{
		Block block = world.func_180495_p(pos).func_177230_c();
		// A block counts as a vanilla chest only when its registry namespace is "minecraft" and
		// ChestContainer finds an inventory at the position.
		boolean vanillaChest = block.getRegistryName() != null && block.getRegistryName().func_110624_b().equals("minecraft") && ChestContainer.getInventory(player, world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()) != null;
		// Passes, so the block acts normally, when chest opening is disabled, the player sneaks,
		// or the block is neither a crafting table nor such a chest.
		if (Common.disableChestOpening || player.func_70093_af() || block != Blocks.field_150462_ai && !vanillaChest)
		{
			return EnumActionResult.PASS;
		}
		if (world.field_72995_K)
		{
			Common.channel.sendToServer(new brad16840.common.PacketHandler.OpenChest(new brad16840.common.BlockPos(pos)));
		}
		// SUCCESS on both sides keeps the block's own screen from opening; only the client sends
		// the request.
		return EnumActionResult.SUCCESS;
	}

	/**
	 * Sneak-use on a block face places the backpack there as a block, unless that is disabled.
	 */
	@Override
	public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ)
	{
		// Without sneaking, or with backpack blocks disabled, the use passes on.
		if (!player.func_70093_af() || Common.disableBackpackBlocks)
		{
			return EnumActionResult.PASS;
		}
		return BackpackBlock.place(player, world, pos, hand, facing) ? EnumActionResult.SUCCESS : EnumActionResult.FAIL;
	}

	/**
	 * Server: gives the stack an identifier if it lacks one, sends the player its identifiers and
	 * data, then opens gui 4. A stack that is not in a hand is shown through Proxy.guiItem.
	 * Client: true once nothing had to be requested (the caller then asks the server to open it).
	 */
	@Override
	public boolean open(EntityPlayer player, ItemStack stack, World world)
	{
		if (world.field_72995_K)
		{
			// The flag is read and cleared at once, so it applies to this open only, however that
			// open ends.
			boolean standalone = openingStandalone;
			openingStandalone = false;
			if (!ensureInventoryIdentifiers(player, stack))
			{
				// Identifiers had to be requested; a standalone screen already showing is flagged
				// with triggerReopen.
				if (standalone && Minecraft.func_71410_x().field_71462_r instanceof StandaloneBackpackGui)
				{
					((StandaloneBackpackGui) Minecraft.func_71410_x().field_71462_r).triggerReopen = true;
				}
				return false;
			}
			if (standalone)
			{
				StandaloneBackpackGui.open(player, stack);
			}
			return true;
		}
		// ids holds pairs, a slot index and then an identifier, for every slot holding this very
		// stack (compared by reference) whose identifier differs from what
		// requestInventoryIdentifier returns for that slot.
		ArrayList<Object> ids = new ArrayList<Object>();
		ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
		for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++)
		{
			if (player.field_71071_by.func_70301_a(i) == stack && !getIdentifier(stack).equals(Common.requestInventoryIdentifier(player, player.field_71071_by, i)))
			{
				ids.add(i);
				ids.add(getIdentifier(stack));
			}
		}
		String id = getIdentifier(stack);
		// A stack with the identifier "none" opens nothing and sends nothing.
		if (id.equals("none"))
		{
			return false;
		}
		// subscribePlayer fills tags; InventoryIdResponse then carries both the slot pairs and
		// that data in one message.
		UniqueItemData.get(world).subscribePlayer(player, id, tags, true);
		Common.channel.sendToPlayer(player, new brad16840.common.PacketHandler.InventoryIdResponse("none", ids, tags, -1, -1));
		boolean held = stack == player.func_184614_ca() || stack == player.func_184592_cb();
		if (!held)
		{
			Common.proxy.guiItem = stack;
		}
		// guiItem is sent before openGui and cleared after it on both sides, so it stays set only
		// for this one open.
		if (!Common.proxy.guiItem.func_190926_b())
		{
			Common.channel.sendToPlayer(player, new PacketHandler.SetGuiItem(Common.proxy.guiItem));
		}
		player.openGui(Common.modId, 4, world, (int) player.field_70165_t, (int) player.field_70163_u, (int) player.field_70161_v);
		if (!Common.proxy.guiItem.func_190926_b())
		{
			Common.proxy.guiItem = ItemStack.field_190927_a;
			Common.channel.sendToPlayer(player, new PacketHandler.SetGuiItem(ItemStack.field_190927_a));
		}
		// True only if a ContainerStack is now the player's open container.
		return player.field_71070_bA instanceof ContainerStack;
	}

	@Override
	public StackableContainer openContainer(EntityPlayer player, IInventory parent, int slot, ItemStack stack, int stackToOpenIn)
	{
		if (player.field_70170_p.field_72995_K)
		{
			// Client: null when identifiers had to be requested, so no panel opens yet.
			if (!Common.ensureInventoryIdentifiers(player, parent, stack, stackToOpenIn, new ArrayList<String>()))
			{
				return null;
			}
		}
		else if (!getIdentifier(stack).equals(Common.requestInventoryIdentifier(player, parent, slot)) && parent instanceof UniqueItemInventory)
		{
			((UniqueItemInventory) parent).saveInventory();
		}
		// On the server, a parent UniqueItemInventory whose slot record differs from this stack's
		// identifier is saved first. Both sides then build the panel from the identifier alone.
		return BackpackContainer.openContainer(player, getIdentifier(stack), false);
	}

	@Override
	public Integer getPreferredStack(ContainerStack container, int stackToOpenIn)
	{
		// A valid column index is kept; any other value, such as -1, gives null.
		return stackToOpenIn >= 0 && stackToOpenIn < container.stacks.length ? stackToOpenIn : null;
	}

	@Override
	public boolean ensureInventoryIdentifiers(EntityPlayer player, ItemStack stack)
	{
		// Checks the whole player inventory and requests no extra data.
		return Common.ensureInventoryIdentifiers(player, player.field_71071_by, stack, -1, new ArrayList<String>());
	}

	@Override
	public StackableContainer viewItem(EntityPlayer player, String id, int playerInventorySlot)
	{
		// The player and slot are not used; the view is built from the id alone.
		return new BackpackView(id);
	}

	/**
	 * Shows the closed look again.
	 */
	@Override
	public void updateItemStack(EntityPlayer player, ItemStack stack)
	{
		// Open looks 16-31 go back to 0-15 and a closed colour is left as it is. Example: 21
		// becomes 5.
		if (stack.func_77960_j() >= 16)
		{
			stack.func_77964_b(stack.func_77960_j() - 16);
		}
	}

	/**
	 * The contents of a backpack shown without letting anything be taken or put in, as the
	 * restorer shows its choices; with no id it is an empty frame.
	 */
	public static class BackpackView extends StackableContainer
	{
		private String id;
		/**
		 * Null when there is no id or the inventory was not found; the slot count and row size are
		 * then 0.
		 */
		private UniqueItemInventory inventory;

		public BackpackView(String id)
		{
			super(176, 78);
			this.id = id;
		}

		/**
		 * Refuses both putting in and taking out, which makes the grid read-only.
		 */
		public class ViewSlot extends ContainerSlot
		{
			public ViewSlot(EntityPlayer player, IInventory inv, int index, int x, int y)
			{
				super(player, inv, index, x, y);
			}

			@Override
			public boolean func_75214_a(ItemStack stack)
			{
				return false;
			}

			@Override
			public boolean canTakeStack(EntityPlayer player, boolean clickInv)
			{
				return false;
			}
		}

		@Override
		public boolean initContainer(EntityPlayer player)
		{
			inventory = id == null ? null : UniqueItemInventory.getInventory(player, id);
			// With no inventory, a view without an id still opens as an empty frame, while a view
			// whose id was not found fails.
			if (inventory == null)
			{
				return id == null;
			}
			// When resizeForGrid returns true, no slots are added and init still succeeds.
			if (resizeForGrid(inventory.width, inventory.height))
			{
				return true;
			}
			for (int i = 0; i < inventory.func_70302_i_(); i++)
			{
				// Slots run row by row, 18 pixels apart from (8, 18). For width 9, slot 10 is at
				// column 1, row 1, which is (26, 36).
				addSlotToContainer(ContainerStack.ContainerSection.CHEST, new ViewSlot(player, inventory, i, 8 + (i % inventory.width) * 18, 18 + (i / inventory.width) * 18));
			}
			return true;
		}

		@Override
		public String getId()
		{
			return id == null ? "none" : id;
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
}
