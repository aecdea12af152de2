/*
 * Base class for the panels that a ContainerStack arranges in columns. The stack calls
 * setAndInitContainer so the panel knows its ContainerStack; initContainer then adds slots through
 * addSlotToContainer, which tags each slot with the panel's column. The static_ methods run once
 * per panel class over all top panels to refresh and save their inventories. Input hooks, tooltips
 * and drawing default to doing nothing and returning false or empty, so subclasses override only
 * what they use.
 */
package brad16840.common;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;

/**
 * One panel of a stacked GUI. A ContainerStack holds columns ("stacks") of these and shows the
 * top panel of each; slot and button positions are relative to the panel.
 */
public abstract class StackableContainer {

	/**
	 * A slot of a panel. stackId is the column of the owning panel.
	 */
	public class ContainerSlot extends Slot {
		public int stackId;
		public EntityPlayer player;

		public ContainerSlot(EntityPlayer player, IInventory inv, int index, int x, int y) {
			super(inv, index, x, y);
			this.player = player;
			// Copies the panel's column at construction; addSlotToContainer sets it again, so a
			// slot built before the panel's stackId was assigned still ends up right.
			this.stackId = StackableContainer.this.stackId;
		}

		/**
		 * clickInv is true for a right-click that a panel handles itself, false for a normal take.
		 */
		public boolean canTakeStack(EntityPlayer player, boolean clickInv) {
			// Both take paths end here, so a subclass overrides this one method to control taking
			// for both kinds of click.
			return super.func_82869_a(player);
		}

		@Override
		public boolean func_82869_a(EntityPlayer player) {
			// The game's own take check is routed through the two-argument form as a normal take.
			return canTakeStack(player, false);
		}

		/**
		 * Whether the item id is one of the backpacks open in the player's stacked GUI, either as
		 * a panel or, with includeChain, on the way down to one.
		 */
		public boolean chainContains(String itemId, boolean includeChain) {
			// Outside a ContainerStack window no backpack chain is open, so nothing matches.
			if (!(player.field_71070_bA instanceof ContainerStack)) {
				return false;
			}
			for (ArrayList<StackableContainer> column : ((ContainerStack) player.field_71070_bA).stacks) {
				for (StackableContainer c : column) {
					// && binds tighter than ||, so an id matches either a panel itself or, with
					// includeChain, any id in that panel's chain; every panel of every column is
					// checked, not only the top ones.
					if (itemId.equals(c.getId()) || includeChain && c.idChain != null && c.idChain.contains(itemId)) {
						return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * A button of a panel: a click runs the callback, or the panel's actionPerformed without one.
	 */
	public class ContainerButton extends GuiButton {
		public ContainerStack.Callback callback;
		public int textureY;

		public ContainerButton(int id, int x, int y, int w, int h, String text) {
			super(id, x, y, w, h, text);
		}

		public ContainerButton(int id, int x, int y, int w, int h, String text, ContainerStack.Callback callback) {
			this(id, x, y, w, h, text);
			this.callback = callback;
		}

		public ContainerButton(int id, int x, int y, int w, int h, String text, ContainerStack.Callback callback, int textureY) {
			this(id, x, y, w, h, text, callback);
			this.textureY = textureY;
		}

		public StackableContainer getContainer() {
			return StackableContainer.this;
		}

		/**
		 * A button with a callback never reaches actionPerformed.
		 */
		public void click() {
			if (callback != null) {
				callback.call();
			} else {
				actionPerformed(this);
			}
		}
	}

	public int guiWidth;
	public int guiHeight;
	/**
	 * Column index of this panel in the ContainerStack, copied into each of its slots.
	 */
	public int stackId;
	public ContainerStack container;
	/**
	 * The screen showing this panel; null on the server.
	 */
	public ContainerStackGui gui;
	/**
	 * Ids of the backpacks from the player's inventory down to this panel's item.
	 */
	public ArrayList<String> idChain;

	public StackableContainer(int guiWidth, int guiHeight) {
		this.guiWidth = guiWidth;
		this.guiHeight = guiHeight;
	}

	/**
	 * container must be set before initContainer, since addSlotToContainer and resizeForGrid go
	 * through it.
	 */
	public boolean setAndInitContainer(EntityPlayer player, ContainerStack container) {
		this.container = container;
		return initContainer(player);
	}

	/**
	 * Adds the panel's slots; false removes the panel again.
	 */
	public abstract boolean initContainer(EntityPlayer player);

	/**
	 * Called once for all panels of one class that are on top of a column; false closes the GUI.
	 */
	public boolean static_refreshInventories(EntityPlayer player, ArrayList<StackableContainer> containers) {
		return true;
	}

	public void static_saveInventories(EntityPlayer player, ArrayList<StackableContainer> containers) {
	}

	public void static_addItemStackTooltip(List list, ItemStack stack) {
	}

	/**
	 * Called when the panel is covered or the GUI closes.
	 */
	public void onClosed(EntityPlayer player) {
	}

	/**
	 * Called when the panel is removed for good.
	 */
	public void onUnload(EntityPlayer player) {
	}

	/**
	 * Shift-click: move the slot's stack into this panel, which is the next column's top.
	 */
	public ItemStack transferStackInSlot(EntityPlayer player, ContainerSlot slot) {
		return ItemStack.field_190927_a;
	}

	/**
	 * Sizes the panel for a width x height grid of slots. A changed size only flags a rebuild of
	 * the layout (as BackpackContainer does) and returns true: the slots are added on that pass.
	 */
	protected boolean resizeForGrid(int width, int height) {
		// Example: a 9 by 3 grid gives 14 + 162 = 176 wide and 24 + 54 = 78 high. When the size
		// already matches, false tells the caller to go on and add slots.
		if (guiWidth == 14 + width * 18 && guiHeight == 24 + height * 18) {
			return false;
		}
		guiWidth = 14 + width * 18;
		guiHeight = 24 + height * 18;
		container.reupdateContainers = true;
		return true;
	}

	/**
	 * The shift-click move of a slot's stack into this panel's local slots start to end - 1.
	 * Returns a copy of what the slot held, or empty when nothing moved.
	 */
	protected ItemStack moveToSlots(EntityPlayer player, ContainerSlot slot, int start, int end) {
		if (slot == null || !slot.func_75216_d()) {
			return ItemStack.field_190927_a;
		}
		ItemStack stack = slot.func_75211_c();
		// The copy keeps the stack as it was before the merge, for comparison afterwards and as
		// the return value.
		ItemStack original = stack.func_77946_l();
		if (!container.mergeItemStack(this, stack, start, end, false)) {
			return ItemStack.field_190927_a;
		}
		slot.func_75220_a(stack, original);
		if (stack.func_190926_b()) {
			slot.func_75215_d(ItemStack.field_190927_a);
		} else {
			slot.func_75218_e();
		}
		// This is the nothing-moved case: the stack still compares equal to its copy after the
		// merge, so empty is returned.
		if (stack.func_190916_E() == original.func_190916_E()) {
			return ItemStack.field_190927_a;
		}
		slot.func_190901_a(player, original);
		return original;
	}

	public String getId() {
		// This is the default id for panels without an item. chainContains compares against it, so
		// a search for "none" matches every such panel.
		return "none";
	}

	public int getSlotCount() {
		return 0;
	}

	public int getRowSize() {
		return 0;
	}

	public boolean customRightClick(EntityPlayer player, int slot, boolean holdingShift) {
		return false;
	}

	public boolean customRightClickOnEmpty() {
		return false;
	}

	public boolean tryRightClickServer(EntityPlayer player, int slot, boolean holdingShift) {
		return false;
	}

	public void drawForeground(int mouseX, int mouseY) {
	}

	public void drawBackground(int mouseX, int mouseY) {
	}

	public boolean keyPressed(char c, int keyCode) {
		return false;
	}

	public void initButtons() {
	}

	public void actionPerformed(ContainerButton button) {
	}

	public boolean mouseDown(int x, int y, int button) {
		return false;
	}

	public boolean mouseUp(int x, int y, int button) {
		return false;
	}

	public boolean mouseDragged(int x, int y, int button) {
		return false;
	}

	public boolean mouseWheel(int x, int y, int wheel) {
		return false;
	}

	public void addSlotToContainer(ContainerStack.ContainerSection section, ContainerSlot slot) {
		// Tags the slot with the current column before the ContainerStack registers it.
		slot.stackId = stackId;
		container.addSlotToContainer(this, section, slot);
	}

	public boolean isClient() {
		// Uses the effective side of the current thread, so the same panel class can tell its
		// client and server copies apart.
		return MessageChannel.getEffectiveSide() == Side.CLIENT;
	}
}
