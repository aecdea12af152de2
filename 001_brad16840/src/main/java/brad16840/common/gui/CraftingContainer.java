/*
 * Runs a 3x3 grid whose result is recomputed whenever the grid reports a change: craftMatrix
 * notifies callbackContainer, whose change handler writes the recipe output into craftResult. One
 * slot class serves both the grid and the result, and it refuses anything placed into the result.
 * When the result is taken, the slot fires the crafting event, takes one item from each grid slot
 * and places the leftovers. Shift-moves target only the nine grid slots.
 */
package brad16840.common.gui;

import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryCraftResult;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.util.NonNullList;
import net.minecraftforge.fml.common.FMLCommonHandler;

/**
 * A 3x3 crafting grid with its result slot. Taking the result uses up one of each ingredient;
 * what is left in the grid goes back to the player when the panel is removed.
 */
public class CraftingContainer extends StackableContainer {

	public class CraftingContainerInventory extends InventoryCrafting {
		public CraftingContainerInventory() {
			// callbackContainer must exist before this inventory is built, which the constructor's
			// order ensures.
			super(callbackContainer, 3, 3);
		}

		public CraftingContainer getContainer() {
			return CraftingContainer.this;
		}
	}

	public class CraftingContainerSlot extends ContainerSlot {
		public CraftingContainerSlot(EntityPlayer player, IInventory inv, int index, int x, int y) {
			super(player, inv, index, x, y);
		}

		public CraftingContainer getContainer() {
			return CraftingContainer.this;
		}

		@Override
		public boolean func_75214_a(ItemStack stack) {
			// Grid slots accept anything, but the result slot accepts nothing, so it can only be
			// taken from.
			return field_75224_c != craftResult;
		}

		@Override
		public ItemStack func_190901_a(EntityPlayer player, ItemStack stack) {
			if (field_75224_c == craftResult) {
				FMLCommonHandler.instance().firePlayerCraftingEvent(player, stack, craftMatrix);
				NonNullList<ItemStack> remaining = CraftingManager.func_180303_b(craftMatrix, player.field_70170_p);
				for (int i = 0; i < remaining.size(); i++) {
					// One item is taken from slot i before that slot's leftover is handled, so the
					// emptiness check below sees the slot after use.
					craftMatrix.func_70298_a(i, 1);
					ItemStack left = remaining.get(i);
					if (left.func_190926_b()) {
						continue;
					}
					// A leftover goes back into its own slot if that slot is now empty. Otherwise
					// it is offered to the player's inventory, and it is passed to func_71019_a
					// when that fails.
					if (craftMatrix.func_70301_a(i).func_190926_b()) {
						craftMatrix.func_70299_a(i, left);
					} else if (!player.field_71071_by.func_70441_a(left)) {
						player.func_71019_a(left, false);
					}
				}
				// Telling the callback recomputes craftResult from what remains in the grid, so
				// the next result shown matches it.
				callbackContainer.func_75130_a(craftMatrix);
			}
			return stack;
		}
	}

	public IInventory craftResult = new InventoryCraftResult();

	/**
	 * Told when the grid changes; it puts the grid's recipe result in craftResult.
	 */
	public Container callbackContainer;
	public CraftingContainerInventory craftMatrix;
	private EntityPlayer player;

	public CraftingContainer(EntityPlayer player) {
		super(176, 78);
		this.player = player;
		callbackContainer = new Container() {
			@Override
			public boolean func_75145_c(EntityPlayer player) {
				return true;
			}

			@Override
			public void func_75130_a(IInventory inventory) {
				// Recipes are looked up in the world of the player given to the constructor, so
				// player must be set before the first grid change.
				craftResult.func_70299_a(0, CraftingManager.func_82787_a(craftMatrix, CraftingContainer.this.player.field_70170_p));
			}
		};
		craftMatrix = new CraftingContainerInventory();
	}

	@Override
	public boolean initContainer(EntityPlayer player) {
		for (int y = 0; y < 3; y++) {
			for (int x = 0; x < 3; x++) {
				// Grid index x + y * 3 fills row by row, so local slots 0 to 8 are the grid and
				// slot 9 is the result. That is why transfers use the range 0 to 9.
				addSlotToContainer(ContainerStack.ContainerSection.CRAFTING_IN, new CraftingContainerSlot(player, craftMatrix, x + y * 3, 30 + x * 18, 17 + y * 18));
			}
		}
		addSlotToContainer(ContainerStack.ContainerSection.CRAFTING_OUT, new CraftingContainerSlot(player, craftResult, 0, 124, 35));
		return true;
	}

	@Override
	public ItemStack transferStackInSlot(EntityPlayer player, ContainerSlot slot) {
		return moveToSlots(player, slot, 0, 9);
	}

	@Override
	public void onUnload(EntityPlayer player) {
		for (int i = 0; i < 9; i++) {
			ItemStack stack = craftMatrix.func_70304_b(i);
			// Each non-empty grid slot goes to the player's inventory, and whatever does not fit
			// is passed to func_71019_a.
			if (!stack.func_190926_b() && !player.field_71071_by.func_70441_a(stack)) {
				player.func_71019_a(stack, false);
			}
		}
	}

	@Override
	public int getSlotCount() {
		return 10;
	}

	@Override
	public int getRowSize() {
		return 3;
	}
}
