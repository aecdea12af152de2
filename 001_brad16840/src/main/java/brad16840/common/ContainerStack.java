/*
 * Keeps several columns of StackableContainer, each a list whose last element is the top shown on
 * screen, and merges the tops into one Container whose slot list is rebuilt whenever a column
 * changes. updateContainers lays out the tops vertically and asks each one to set up its slots,
 * which arrive through addSlotToContainer in column order, so a global slot index is the local
 * index plus the slot counts of all earlier columns. Pushes are recorded in chainOrder so the
 * closeContainer methods can pop them in reverse, and every push, swap or pop saves inventories
 * and closes the old top first. Slot groupings are exposed to the Inventory Tweaks API through
 * annotated callbacks.
 */
package brad16840.common;

import brad16840.common.gui.CraftingContainer;
import brad16840.common.gui.EmptyContainer;
import brad16840.common.gui.PlayerContainer;

import invtweaks.api.container.ChestContainer;
import invtweaks.api.container.ContainerSectionCallback;
import invtweaks.api.container.IgnoreContainer;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.client.CPacketClickWindow;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.client.GuiIngameForge;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@IgnoreContainer
public class ContainerStack extends Container {

	public interface LoadableContainer {
		public String getName();
	}

	public interface Callback {
		public void call();
	}

	/**
	 * Inner class that reads the enclosing stacks array, so it must be built after that array
	 * exists; its offset arrays are sized once to the column count.
	 */
	public class ContainerLayout {
		public int[] containerOffsetX;
		public int[] containerOffsetY;
		public int spacer;

		public ContainerLayout() {
			// Vertical gap inserted between consecutive containers.
			spacer = 3;
			this.containerOffsetX = new int[stacks.length];
			this.containerOffsetY = new int[stacks.length];
		}

		/**
		 * Places the tops one below another, each centred against the widest; e.g. widths 176 and
		 * 120 with heights 80 and 60 give Y offsets 0 and 83 and X offsets 0 and 28.
		 */
		public void arrangeContainers() {
			// Seeds the maximum from column 0, so at least one column is needed.
			int largestWidth = getContainer(0).guiWidth;
			int offsetY = 0;
			for (int i=0;i<stacks.length;i++) {
				StackableContainer c = getContainer(i);
				if (c.guiWidth > largestWidth)
					largestWidth = c.guiWidth;
				this.containerOffsetY[i] = offsetY;
				offsetY += c.guiHeight+spacer;
			}
			// A second pass is needed because the widest width is only known once the first loop
			// has finished.
			for (int i=0;i<stacks.length;i++) {
				this.containerOffsetX[i] = (largestWidth-getContainer(i).guiWidth)/2;
			}
		}

		public int getTotalWidth() {
			int xSize = 0;
			for (int i=0;i<stacks.length;i++) {
				StackableContainer container = getContainer(i);
				if (container.guiWidth > xSize)
					xSize = container.guiWidth;
			}
			return xSize;
		}

		/**
		 * Adds height plus spacer for every column, then removes the one trailing spacer; heights
		 * 80 and 60 give 80+3+60+3-3 = 143.
		 */
		public int getTotalHeight() {
			int ySize = 0;
			for (int i=0;i<stacks.length;i++) {
				ySize += getContainer(i).guiHeight+spacer;
			}
			return ySize-spacer;
		}

		/**
		 * Treats the first half of the columns as top, with the middle included for odd counts:
		 * with 3 columns ids 0 and 1 are top, with 4 columns also 0 and 1, with 1 column only 0.
		 */
		public boolean isTop(int stackId) {
			return stackId <= (stacks.length-1)/2;
		}
	}

	/**
	 * Gets told after each rebuild; its scroll values are subtracted from every slot position.
	 */
	public static interface ContainerStackListener {
		public void updateContainers();
		public int getScrollX();
		public int getScrollY();
	}

	/**
	 * While null, updateContainers skips both the scroll shift and the notification.
	 */
	public ContainerStackListener listener = null;

	/**
	 * One list per column, fixed in number at construction; the last element is the visible top
	 * and earlier ones are covered but still loaded.
	 */
	public ArrayList<StackableContainer>[] stacks;
	/**
	 * Slots grouped by section, cleared and refilled on every rebuild.
	 */
	public HashMap<ContainerSection, ArrayList<Slot>> sections;
	// Chest slots of the first stack, reported to Inventory Tweaks as the chest section.
	public ArrayList<Slot> chestSection;
	// Stack ids in the order containers were added; null marks containers added to every stack at once.
	public ArrayList<Integer> chainOrder;

	public ContainerLayout layout;

	/**
	 * Cleared before the init loop; if a container's setup sets it, the whole rebuild restarts
	 * from scratch.
	 */
	public boolean reupdateContainers;

	/**
	 * Set whenever this class closes the screen itself because column 0 ran empty or a refresh
	 * failed.
	 */
	public boolean hasClosed = false;

	/**
	 * When set, the next server-side click resends the whole container and clears the flag.
	 */
	public boolean theClientMayBeOutofSync;

	/**
	 * Static, so shared by all instances; it records that a constructor turned the crosshair off
	 * so closing turns it back on only in that case.
	 */
	private static boolean wasRenderingCrosshairs = false;

	/*
	 * Whether the screen was opened from a chest.
	 */
	public boolean fromChest = false;

	public ContainerStack(EntityPlayer player, StackableContainer[] initialContainers) {
		this(player, initialContainers, null, false);
	}

	public ContainerStack(EntityPlayer player, StackableContainer[] initialContainers, boolean fromChest) {
		this(player, initialContainers, null, fromChest);
	}

	/**
	 * Each initial container becomes the base of its own column with stackId equal to its index,
	 * and no chainOrder entry is written for this base layer.
	 */
	public ContainerStack(EntityPlayer player, StackableContainer[] initialContainers, ContainerLayout layout, boolean fromChest) {

		this.fromChest = fromChest;

		this.stacks = new ArrayList[initialContainers.length];
		this.sections = new HashMap<ContainerSection, ArrayList<Slot>>();
		this.chestSection = new ArrayList<Slot>();
		this.chainOrder = new ArrayList<Integer>();

		// A default layout is built only here, after the stacks array exists, because
		// ContainerLayout sizes its arrays from stacks.length.
		if (layout == null)
			layout = new ContainerLayout();
		this.layout = layout;

		for (int i=0;i<stacks.length;i++) {
			stacks[i] = new ArrayList<StackableContainer>();
			stacks[i].add(initialContainers[i]);
			initialContainers[i].stackId = i;
		}
		// Runs only where the world flag field_72995_K is true, the same flag closeScreen uses to
		// pick EntityPlayerSP.
		if (player.field_70170_p.field_72995_K) {
			if (GuiIngameForge.renderCrosshairs) {
				wasRenderingCrosshairs = true;
				GuiIngameForge.renderCrosshairs = false;
			}
		}
		// Builds the first slot list from the base containers.
		updateContainers(player);
	}

	/**
	 * Returns 0 when there are no columns or the top of column 0 is null.
	 */
	@ChestContainer.RowSizeCallback
	public int getRowSize() {
		// Only the top container of the first stack is consulted.
		if (stacks.length > 0) {
			StackableContainer c = stacks[0].get(stacks[0].size()-1);
			if (c != null)
				return c.getRowSize();
		}
		return 0;
	}

	// Gets the top of the stack
	public StackableContainer getContainer(int stackId) {
		// An empty column yields a new EmptyContainer that is not stored, so the fields set below
		// do not persist for it.
		int i = stacks[stackId].size()-1;
		if (i < 0)
			return new EmptyContainer();
		StackableContainer c = stacks[stackId].get(i);
		// The back-reference and stackId are rewritten on every call, so the returned container
		// always reports the column it was fetched from.
		c.container = this;
		c.stackId = stackId;
		return c;
	}

	/**
	 * Does nothing if column 0 is empty, because hasContainers then closes the screen instead.
	 */
	public void updateContainers(EntityPlayer player) {

		if (!hasContainers(player))
			return;

		// Both slot lists are emptied so global indices restart at 0; a leftover entry would shift
		// every later index.
		sections.clear();
		chestSection.clear();
		this.field_75153_a.clear();
		this.field_75151_b.clear();
		// Offsets must be computed before any slot is added, since addSlotToContainer adds them to
		// each slot position.
		this.layout.arrangeContainers();

		reupdateContainers = false;

		for (int i=0;i<stacks.length;i++) {
			// A failing container is closed through closeContainer(player, i), which itself
			// rebuilds or closes the screen, so this half-built pass stops here.
			if (!getContainer(i).setAndInitContainer(player, this)) {
				closeContainer(player, i);
				return;
			}
			if (reupdateContainers) {
				updateContainers(player);
				return;
			}
		}

		// The cast expects slots added through addSlotToContainer; with scrollY 40 a slot placed
		// at y 100 ends at 60.
		if (this.listener != null) {
			for (int i=0;i<this.field_75151_b.size();i++) {
				((StackableContainer.ContainerSlot)this.field_75151_b.get(i)).field_75223_e -= listener.getScrollX();
				((StackableContainer.ContainerSlot)this.field_75151_b.get(i)).field_75221_f -= listener.getScrollY();
			}
			listener.updateContainers();
		}
	}

	/**
	 * Indexed by stackId, so the container's id must lie within the column count.
	 */
	public int getOffsetX(StackableContainer container) {
		return layout.containerOffsetX[container.stackId];
	}

	public int getOffsetY(StackableContainer container) {
		return layout.containerOffsetY[container.stackId];
	}

	/**
	 * Maps each present section to the matching API constant and hands over the same list objects
	 * rather than copies.
	 */
	@ContainerSectionCallback
	HashMap<invtweaks.api.container.ContainerSection, List<Slot>> getSections() {
		HashMap<invtweaks.api.container.ContainerSection, List<Slot>> map = new HashMap<invtweaks.api.container.ContainerSection, List<Slot>>();

		if (sections.containsKey(ContainerSection.INVENTORY))
			map.put(invtweaks.api.container.ContainerSection.INVENTORY, sections.get(ContainerSection.INVENTORY));

		if (sections.containsKey(ContainerSection.INVENTORY_HOTBAR))
			map.put(invtweaks.api.container.ContainerSection.INVENTORY_HOTBAR, sections.get(ContainerSection.INVENTORY_HOTBAR));

		if (sections.containsKey(ContainerSection.INVENTORY_NOT_HOTBAR))
			map.put(invtweaks.api.container.ContainerSection.INVENTORY_NOT_HOTBAR, sections.get(ContainerSection.INVENTORY_NOT_HOTBAR));

		// The chest section is always reported, even when it is empty.
		map.put(invtweaks.api.container.ContainerSection.CHEST, chestSection);
		if (sections.containsKey(ContainerSection.CHEST)) {
		}

		if (sections.containsKey(ContainerSection.CRAFTING_IN))
			map.put(invtweaks.api.container.ContainerSection.CRAFTING_IN, sections.get(ContainerSection.CRAFTING_IN));

		if (sections.containsKey(ContainerSection.CRAFTING_IN_PERSISTENT))
			map.put(invtweaks.api.container.ContainerSection.CRAFTING_IN_PERSISTENT, sections.get(ContainerSection.CRAFTING_IN_PERSISTENT));

		if (sections.containsKey(ContainerSection.CRAFTING_OUT))
			map.put(invtweaks.api.container.ContainerSection.CRAFTING_OUT, sections.get(ContainerSection.CRAFTING_OUT));

		if (sections.containsKey(ContainerSection.ARMOR))
			map.put(invtweaks.api.container.ContainerSection.ARMOR, sections.get(ContainerSection.ARMOR));

		if (sections.containsKey(ContainerSection.FURNACE_IN))
			map.put(invtweaks.api.container.ContainerSection.FURNACE_IN, sections.get(ContainerSection.FURNACE_IN));

		if (sections.containsKey(ContainerSection.FURNACE_OUT))
			map.put(invtweaks.api.container.ContainerSection.FURNACE_OUT, sections.get(ContainerSection.FURNACE_OUT));

		if (sections.containsKey(ContainerSection.FURNACE_FUEL))
			map.put(invtweaks.api.container.ContainerSection.FURNACE_FUEL, sections.get(ContainerSection.FURNACE_FUEL));

		if (sections.containsKey(ContainerSection.ENCHANTMENT))
			map.put(invtweaks.api.container.ContainerSection.ENCHANTMENT, sections.get(ContainerSection.ENCHANTMENT));

		if (sections.containsKey(ContainerSection.BREWING_BOTTLES))
			map.put(invtweaks.api.container.ContainerSection.BREWING_BOTTLES, sections.get(ContainerSection.BREWING_BOTTLES));

		if (sections.containsKey(ContainerSection.BREWING_INGREDIENT))
			map.put(invtweaks.api.container.ContainerSection.BREWING_INGREDIENT, sections.get(ContainerSection.BREWING_INGREDIENT));

		return map;
	}

	/**
	 * Names mirror the API's section constants so getSections can translate them one by one.
	 */
	public enum ContainerSection {
		INVENTORY,
		INVENTORY_HOTBAR,
		INVENTORY_NOT_HOTBAR,
		CHEST,
		CRAFTING_IN,
		CRAFTING_IN_PERSISTENT,
		CRAFTING_OUT,
		ARMOR,
		FURNACE_IN,
		FURNACE_OUT,
		FURNACE_FUEL,
		ENCHANTMENT,
		BREWING_BOTTLES,
		BREWING_INGREDIENT
	}

	/**
	 * Chest slots from column 0 go only into chestSection; chest slots from other columns go into
	 * sections, and getSections does not report that entry.
	 */
	public Slot addSlotToContainer(StackableContainer container, ContainerSection section, StackableContainer.ContainerSlot slot) {
		if (!sections.containsKey(section))
			sections.put(section, new ArrayList<Slot>());
		if (section == ContainerSection.CHEST && container.stackId == 0)
			chestSection.add(slot);
		else
			sections.get(section).add(slot);

		// Local coordinates become screen coordinates; a slot at local x 8 in a container with
		// offset 28 ends at 36.
		slot.field_75223_e += getOffsetX(container);
		slot.field_75221_f += getOffsetY(container);

		// The base Container appends the slot to its slot list, so its global index is the number
		// of slots added before it in this rebuild.
		return super.func_75146_a(slot);
	}

	/**
	 * Turns a container-local range into global indices by adding the slot counts of all earlier
	 * columns' tops; with 36 slots in column 0, range 0..27 in column 1 becomes 36..63.
	 */
	public boolean mergeItemStack(StackableContainer container, ItemStack itemStack, int startPos, int endPos, boolean inReverse) {
		int originalStackId = container.stackId;
		for (int i=0;i<originalStackId;i++) {
			int slotCount = getContainer(i).getSlotCount();
			startPos += slotCount;
			endPos += slotCount;
		}
		// getContainer rewrites stackId when the same instance is also the top of an earlier
		// column, so the saved id is put back.
		container.stackId = originalStackId;
		return super.func_75135_a(itemStack, startPos, endPos, inReverse);
	}

	/**
	 * Adds the slot counts of earlier tops to the local index; it returns null only when stackId
	 * is negative, because then the loop never runs.
	 */
	public Slot getLocalSlot(StackableContainer container, int slot) {
		int originalStackId = container.stackId;
		int offset = 0;
		for (int i=0;i<=originalStackId;i++) {
			if (i==originalStackId) {
				container.stackId = originalStackId;
				return this.field_75151_b.get(offset+slot);
			} else {
				offset += getContainer(i).getSlotCount();
			}
		}
		container.stackId = originalStackId;
		return null;
	}

	/**
	 * Converts the local index to a global one the same way as mergeItemStack and passes it, with
	 * this container's id field_75152_c, to the client's click handling.
	 */
	@SideOnly(Side.CLIENT)
	public void triggerSlotClick(StackableContainer container, int slot, int button, ClickType type, EntityPlayer player) {
		int originalStackId = container.stackId;
		for (int i=0;i<originalStackId;i++)
			slot += getContainer(i).getSlotCount();
		container.stackId = originalStackId;
		Minecraft.func_71410_x().field_71442_b.func_187098_a(this.field_75152_c, slot, button, type, player);
	}

	/**
	 * Called when the container is closed.
	 */
	@Override
	public void func_75134_a(EntityPlayer player) {
		// Restores the crosshair only where the world flag is set and only if a constructor had
		// turned it off.
		super.func_75134_a(player);
		if (player.field_70170_p.field_72995_K && wasRenderingCrosshairs) {
			GuiIngameForge.renderCrosshairs = true;
			wasRenderingCrosshairs = false;
		}
		// With an empty column 0 there is nothing to save or close.
		if (stacks[0].size() < 1)
			return;
		// Inventories are saved once, before any container is closed or unloaded.
		saveInventories(player);
		for (int i=0;i<stacks.length;i++) {
			// Covered containers other than player panels already had onClosed called when
			// something was pushed on top of them, so only the tops get it here.
			getContainer(i).onClosed(player);
			// A covered player panel still takes the open look off its stacks
			for (StackableContainer c : stacks[i])
				if (c instanceof PlayerContainer && c != getContainer(i))
					c.onClosed(player);
			// On the client only onClosed() runs; the containers are unloaded and removed on the server only.
			if (!player.field_70170_p.field_72995_K) {
				// Now we have to loop backwards, and unload all containers.
				for (int j=stacks[i].size()-1;j>=0;j--) {
					// Unloads from top to base, the reverse of push order, resetting stackId first
					// since getContainer is not used here to refresh it.
					StackableContainer c = stacks[i].get(j);
					c.stackId = i;
					c.onUnload(player);
				}
				stacks[i].clear();
			}
		}
		// Cleared with the columns so no pop refers to a container that is gone.
		if (!player.field_70170_p.field_72995_K)
			chainOrder.clear();
	}

	/**
	 * Determines whether supplied player can use this container
	 */
	public boolean func_75145_c(EntityPlayer player) {
		// Apart from the answer, an empty column 0 also closes the screen through hasContainers.
		if (!hasContainers(player))
			return false;
		return true;
	}

	/**
	 * Take a stack from the specified inventory slot, handing it to the container of the next stack.
	 */
	public ItemStack func_82846_b(EntityPlayer player, int slot) {
		// A shifted item goes to the top of the next column, wrapping from the last column to
		// column 0; with 3 columns, a slot in column 2 sends to column 0, and with one column it
		// sends to its own column.
		if (!hasContainers(player))
			return ItemStack.field_190927_a;
		// Slots not added as ContainerSlot move nothing and return an empty stack.
		if (!(this.field_75151_b.get(slot) instanceof StackableContainer.ContainerSlot))
			return ItemStack.field_190927_a;
		StackableContainer.ContainerSlot containerSlot = (StackableContainer.ContainerSlot)this.field_75151_b.get(slot);
		int nextStack = containerSlot.stackId + 1;
		if (nextStack >= stacks.length)
			nextStack = 0;
		return getContainer(nextStack).transferStackInSlot(player, containerSlot);
	}

	/**
	 * Returns true only when the clicked slot's top container handled a right click through
	 * customRightClick; any failed guard gives false.
	 */
	public boolean overrideRightClick(int inventorySlot, int mouseClick, boolean holdingShift, EntityPlayer player) {

		if (mouseClick != 1
			|| inventorySlot < 0
			|| inventorySlot >= this.field_75151_b.size()
			|| !(this.field_75151_b.get(inventorySlot) instanceof StackableContainer.ContainerSlot))
			return false;
		
		StackableContainer.ContainerSlot slot = (StackableContainer.ContainerSlot)this.field_75151_b.get(inventorySlot);

		// If not empty or customRightClickOnEmpty then push through custom logic.
		if ((!slot.func_75211_c().func_190926_b() || getContainer(slot.stackId).customRightClickOnEmpty())) {
			// The slot's own take permission is checked before any custom logic runs.
			if (!slot.canTakeStack(player, true))
				return false;
			if (getContainer(slot.stackId).customRightClick(player, inventorySlot, holdingShift))
				return true;
			else
				return false;
		}

		return false;
	}

	/*
	 * Used on the server to run a container's custom right click on a non-empty slot.
	 */
	public boolean overrideRightClickServer(int inventorySlot, int mouseClick, boolean holdingShift, EntityPlayer player) {

		if (mouseClick != 1
			|| inventorySlot < 0
			|| inventorySlot >= this.field_75151_b.size()
			|| !(this.field_75151_b.get(inventorySlot) instanceof StackableContainer.ContainerSlot))
			return false;

		StackableContainer.ContainerSlot slot = (StackableContainer.ContainerSlot)this.field_75151_b.get(inventorySlot);

		if (slot.func_75211_c().func_190926_b() || !slot.canTakeStack(player, true))
			return false;

		if(getContainer(slot.stackId).tryRightClickServer(player, inventorySlot, holdingShift))
			return true;
		else
			return false;
	}

	/**
	 * Tries the custom server path first; otherwise, for a server player, it builds a click for
	 * the same slot and passes it to that player's connection handler, then returns false.
	 */
	public boolean tryRightClick(int inventorySlot, int mouseClick, boolean holdingShift, EntityPlayer player, short transactionId) {

		if (overrideRightClickServer(inventorySlot, mouseClick, holdingShift, player))
			return true;

		if (player instanceof EntityPlayerMP) {
			// Build a click packet for this slot with a placeholder stack and process it on the server's handler.
			CPacketClickWindow packet = new CPacketClickWindow();
			try {
				// Fields are written in the order the packet's read method expects: id, slot,
				// button, transaction id, shift flag, then a stack.
				PacketBuffer buffer = new PacketBuffer(Unpooled.buffer());
				buffer.writeByte(this.field_75152_c);
				buffer.writeShort(inventorySlot);
				buffer.writeByte(mouseClick);
				buffer.writeShort(transactionId);
				buffer.writeByte(holdingShift ? 1 : 0);
				buffer.func_150788_a(new ItemStack(Blocks.field_150346_d, 72).func_77946_l());
				packet.func_148837_a(buffer);
			} catch (IOException e) {
				return false;
			}

			((EntityPlayerMP)player).field_71135_a.func_147351_a(packet);

			// Send a custom packet to the client, telling them which stack they are now holding.
			Common.channel.sendToPlayer(player, new PacketHandler.TellTheClientTheHeldItemStackHasChanged(player.field_71071_by.func_70445_o()));
		}
		return false;
	}

	@Override
	public ItemStack func_184996_a(int slot, int dragType, ClickType type, EntityPlayer player) {
		if (!this.hasContainers(player))
			return ItemStack.field_190927_a;
		// The normal click runs first; the resend below then reflects its result.
		ItemStack res = super.func_184996_a(slot, dragType, type, player);
		if (player instanceof EntityPlayerMP)
			if (theClientMayBeOutofSync) {
				// Cleared before the resend so one flag produces only one full resend.
				theClientMayBeOutofSync = false;
				// Resend the whole container to the client (func_71120_a - sendContainerToPlayer).
				((EntityPlayerMP)player).func_71120_a(this);
			}
		return res;
	}

	/**
	 * Picks the player class from the world flag, so a client-side player is expected to be an
	 * EntityPlayerSP and any other an EntityPlayerMP.
	 */
	public static void closeScreen(EntityPlayer player) {
		if (player.field_70170_p.field_72995_K)
			((EntityPlayerSP)player).func_71053_j();
		else
			((EntityPlayerMP)player).func_71053_j();
	}

	/**
	 * Column 0 holds the base layer, so when it is empty the whole screen is treated as closed,
	 * with closing as a side effect of this check.
	 */
	public boolean hasContainers(EntityPlayer player) {
		if (stacks[0].size() < 1) {
			closeScreen(player);
			hasClosed = true;
			return false;
		}
		return true;
	}

	/**
	 * Groups columns by the class of their top and makes one static call per group through its
	 * first member; columns topped by A, B, A give groups [0, 2] then [1]. The first failing group
	 * logs, closes the screen and stops.
	 */
	public boolean refreshInventories(EntityPlayer player) {
		ArrayList<Integer> stacksLeft = new ArrayList<Integer>();
		for (int i=0;i<stacks.length;i++)
			stacksLeft.add(i);
		// Ends because filterNextClass always removes at least the first remaining id, whose class
		// matches itself.
		while(stacksLeft.size() > 0) {
			ArrayList<StackableContainer> instances = filterNextClass(stacksLeft);
			if (!instances.get(0).static_refreshInventories(player, instances)) {
				new Translatable("problem.guiinvalidstate").log(player);
				closeScreen(player);
				hasClosed = true;
				return false;
			}
		}
		return true;
	}

	/**
	 * Uses the same grouping as refreshInventories, one static save per distinct top class, and
	 * runs before every push, swap or pop.
	 */
	public void saveInventories(EntityPlayer player) {
		ArrayList<Integer> stacksLeft = new ArrayList<Integer>();
		for (int i=0;i<stacks.length;i++)
			stacksLeft.add(i);
		while(stacksLeft.size() > 0) {
			ArrayList<StackableContainer> instances = filterNextClass(stacksLeft);
			instances.get(0).static_saveInventories(player, instances);
		}
	}

	/**
	 * One tooltip call per distinct top class; the instance list itself is not passed on.
	 */
	@SideOnly(Side.CLIENT)
	public void addItemStackTooltips(List list, ItemStack itemStack) {
		ArrayList<Integer> stacksLeft = new ArrayList<Integer>();
		for (int i=0;i<stacks.length;i++)
			stacksLeft.add(i);
		while(stacksLeft.size() > 0) {
			ArrayList<StackableContainer> instances = filterNextClass(stacksLeft);
			instances.get(0).static_addItemStackTooltip(list, itemStack);
		}
	}

	// A null stackId adds the container on top of every stack via addContainers().
	public void addContainer(EntityPlayer player, Integer stackId, StackableContainer container) {
		if (container == null)
			return;
		if (stackId == null)
			addContainers(player, new StackableContainer[] { container });
		else {
			// Recording the column lets a later closeContainer pop this push in order.
			chainOrder.add(stackId);
			container.stackId = stackId;
			// The old top is saved and closed but stays in the list beneath the new one, still
			// loaded.
			saveInventories(player);
			getContainer(stackId).onClosed(player);
			stacks[stackId].add(container);
			updateContainers(player);
		}	
	}

	/**
	 * Swaps only the top of one column; the old top is closed and unloaded, and chainOrder is left
	 * untouched, so the new container takes the old one's place in pop order.
	 */
	public void replaceContainer(EntityPlayer player, int stackId, StackableContainer container) {
		if (container == null || !hasContainers(player))
			return;
		saveInventories(player);
		getContainer(stackId).onClosed(player);
		getContainer(stackId).onUnload(player);
		stacks[stackId].remove(stacks[stackId].size()-1);
		stacks[stackId].add(container);
		container.stackId = stackId;
		updateContainers(player);
	}

	/**
	 * Pushes one layer across all columns and records it as a single null entry; with 3 columns
	 * and one container, column 0 gets it and columns 1 and 2 get EmptyContainer, keeping every
	 * column equally deep. Containers beyond the column count are not added.
	 */
	public void addContainers(EntityPlayer player, StackableContainer[] containers) {
		saveInventories(player);
		for (int i=0;i<stacks.length;i++)
			getContainer(i).onClosed(player);
		// Add null to this list as the order value, because this means
		// were at the base of the stack.
		chainOrder.add(null);
		for (int i=0;i<stacks.length;i++) {
			if (i < containers.length) {
				stacks[i].add(containers[i]);
				containers[i].stackId = i;
			} else {
				stacks[i].add(new EmptyContainer());
			}
		}
		updateContainers(player);
	}

	/*
	 * Here, we don't care what gui we're closing.
	 */
	public void closeContainer(EntityPlayer player) {
		if (!hasContainers(player))
			return;
		saveInventories(player);
		// With no recorded pushes only the base layer remains, so the top of every column is
		// closed, unloaded and removed.
		if (chainOrder.size() == 0) {
			for (int i=0;i<stacks.length;i++) {
				getContainer(i).onClosed(player);
				getContainer(i).onUnload(player);
				stacks[i].remove(stacks[i].size()-1);
			}
		} else {
			// Pops the most recent push: null means a full layer, an integer means that one
			// column.
			Integer i = chainOrder.get(chainOrder.size()-1);
			chainOrder.remove(chainOrder.size()-1);
			if (i == null) {
				// if were popping the base, pop all columns.
				i = 0;
				while(i<stacks.length) {
					getContainer(i).onClosed(player);
					getContainer(i).onUnload(player);
					stacks[i].remove(stacks[i].size()-1);
					i++;
				}
			} else {
				// only pop this one column.
				getContainer(i).onClosed(player);
				getContainer(i).onUnload(player);
				stacks[i].remove(stacks[i].size()-1);
			}
		}
		updateContainers(player);
	}

	/*
	 * Here, we do care about what gui youre returning from - if a base
	 * set of containers was added after it, we instead just pop the stack,
	 * to avoid the column getting faulty.
	 */
	public void closeContainer(EntityPlayer player, int stackId) {
		// A negative id falls back to popping the most recent push.
		if (stackId < 0) {
			closeContainer(player);
			return;
		}
		if (!hasContainers(player))
			return;
		// Finds this column's latest push; if a full layer was pushed after it, the column's top
		// belongs to that layer, so the layer is popped instead. With chainOrder [1, null] and
		// stackId 1, index 1 holds null, so the null layer is popped.
		int orderIndex = chainOrder.lastIndexOf(stackId);
		for (int j=orderIndex+1;j<chainOrder.size();j++) {
			if (chainOrder.get(j) == null) {
				closeContainer(player);
				return;
			}
		}
		// With no recorded push for this column, its top is its base container, so the whole
		// screen closes.
		if (orderIndex == -1) {
			closeScreen(player);
			hasClosed = true;
		} else {
			saveInventories(player);
			getContainer(stackId).onClosed(player);
			getContainer(stackId).onUnload(player);
			// Removes the entry at its own position, keeping the order of the other pushes.
			chainOrder.remove(orderIndex);
			stacks[stackId].remove(stacks[stackId].size()-1);
			updateContainers(player);
		}
	}

	// Removes from stacksLeft every stack whose top container has the same class as the first one, and returns those containers.
	private ArrayList<StackableContainer> filterNextClass(ArrayList<Integer> stacksLeft) {
		int id = stacksLeft.get(0);
		Class nextClass = getContainer(id).getClass();
		ArrayList<StackableContainer> instances = new ArrayList<StackableContainer>();
		// Classes must match exactly, so a subclass forms its own group; i is stepped back because
		// removing an element shifts the later ones down.
		for (int i=0;i<stacksLeft.size();i++) {
			id = stacksLeft.get(i);
			if (getContainer(id).getClass().equals(nextClass)) {
				instances.add(getContainer(id));
				stacksLeft.remove(i);
				i--;
			}
		}
		return instances;
	}

	@Override
	public boolean func_94530_a(ItemStack stack, Slot slot) {
		try {
			if (slot instanceof CraftingContainer.CraftingContainerSlot)
				return slot.field_75224_c != ((CraftingContainer.CraftingContainerSlot)slot).getContainer().craftResult && super.func_94530_a(stack, slot);
			return super.func_94530_a(stack, slot);
		} catch (Throwable ignored) {
			return true;
		}
	}

	public void func_75130_a(IInventory inventory) {
		// Only crafting inventories are forwarded to their crafting container's callbackContainer;
		// other inventories get no handling here and the base method is not called.
		if (inventory instanceof CraftingContainer.CraftingContainerInventory)
			((CraftingContainer.CraftingContainerInventory)inventory).getContainer().callbackContainer.func_75130_a(inventory);
	}

	/**
	 * Updates the stored copies of the slot contents without notifying any listeners.
	 */
	public void detectAndIgnoreChanges() {
		for (int i = 0; i < this.field_75151_b.size(); ++i) {
			ItemStack current = this.field_75151_b.get(i).func_75211_c();
			ItemStack stored = this.field_75153_a.get(i);

			// Each differing slot gets a copy of its current stack in field_75153_a, so the next
			// comparison against the stored copies finds nothing to report for it.
			if (!ItemStack.func_77989_b(stored, current)) {
				stored = current.func_77946_l();
				this.field_75153_a.set(i, stored);
			}
		}
	}

	/**
	 * Adds a listener that will be informed of any changes to this container's inventory slots and the progress bar of
	 * its machine. When the container is first added the listener is informed of all relevant inventory slots, unless
	 * this is the player's own inventory container.
	 */
	public void func_75132_a(IContainerListener listener) {
		// Adding the same listener twice throws; otherwise a full content send happens when
		// field_75152_c is nonzero, followed by func_75142_b.
		if(this.field_75149_d.contains(listener)) {
			throw new IllegalArgumentException("Listener already listening");
		} else {
			this.field_75149_d.add(listener);
			if(this.field_75152_c != 0)
				listener.func_71110_a(this, this.func_75138_a());
			this.func_75142_b();
		}
	}

	public Slot func_75139_a(int slotId) {
		// Out-of-range indices get a dummy slot instead of throwing.
		if (slotId >= this.field_75151_b.size())
			return new Slot(new InvalidInventory(), 0, -1000, -1000);
		return this.field_75151_b.get(slotId);
	}

	/**
     * Sets the item for a slot
     */
	@Override
    public void func_75141_a(int slotId, ItemStack stack)
    {
        // Writes to indices past the slot list are ignored rather than thrown.
        if (slotId < this.field_75151_b.size())
        	super.func_75141_a(slotId, stack);
    }

    @SideOnly(Side.CLIENT)
    /**
     * Sets all the contents
     */
    public void func_190896_a(List<ItemStack> contents)
    {
        // Entries beyond the current slot count are dropped, so a longer content list does not
        // throw.
        for (int i = 0; i < contents.size(); ++i)
        	if (i < this.field_75151_b.size())
        		this.func_75139_a(i).func_75215_d(contents.get(i));
    }

	// Dummy inventory backing the slot returned for out-of-range indices.
	public static class InvalidInventory implements IInventory {

		public void func_70299_a(int i, ItemStack itemstack) {}
		public void func_174889_b(EntityPlayer player) {}
		public void func_70296_d() {}
		public boolean func_70300_a(EntityPlayer entityplayer) { return false; }
		public boolean func_94041_b(int i, ItemStack itemstack) { return false; }
		public boolean func_145818_k_() { return false; }
		public ITextComponent func_145748_c_() { return func_145818_k_() ? new TextComponentTranslation(this.func_70005_c_(), new Object[0]) : new TextComponentTranslation(this.func_70005_c_(), new Object[0]); }
		public ItemStack func_70304_b(int i) { return ItemStack.field_190927_a; }
		public ItemStack func_70301_a(int i) { return ItemStack.field_190927_a; }
		/**
		 * One slot, matching the slot index 0 used for the dummy slot.
		 */
		public int func_70302_i_() { return 1; }
		/**
		 * Reports empty, since every read returns the empty stack.
		 */
		public boolean func_191420_l() {
			for (int i=0;i<func_70302_i_();i++)
				if ((!this.func_70301_a(i).func_190926_b()) && (!this.func_70301_a(i).func_190926_b()))
					return false;
			return true;
		}
		public int func_70297_j_() { return 64; }
		public String func_70005_c_() { return "invalidslot"; }
		public ItemStack func_70298_a(int i, int j) { return ItemStack.field_190927_a; }
		public void func_174886_c(EntityPlayer player) {}
		public int func_174887_a_(int p_getField_1_) { return 0; }
		public void func_174885_b(int p_setField_1_, int p_setField_2_) {}
		public int func_174890_g() { return 0; }
		public void func_174888_l() {}

	}

}
