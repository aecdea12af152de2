/*
 * Lays out every slot of a block's IInventory in rows of nine and sizes the panel to fit.
 * getInventory finds the inventory from a world position, and the constructor needs a non-null
 * result because it counts slots before anything else. Shift-moves may put a stack anywhere among
 * all of the inventory's slots.
 */
package brad16840.common.gui;

import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * The slots of a block's inventory (a chest), nine to a row, in the backpack-friendly chest GUI.
 */
public class ChestContainer extends StackableContainer {
	public IInventory inventory;
	public int x;
	public int y;
	public int z;

	public ChestContainer(IInventory inventory, int x, int y, int z) {
		super(176, 24 + rows(inventory) * 18);
		this.inventory = inventory;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	private static int rows(IInventory inventory) {
		// Rounds up. For example, 27 slots give (27 + 8) / 9 = 3 rows, 28 give 4, and 0 give 0,
		// which leaves a panel height of 24.
		return (inventory.func_70302_i_() + 8) / 9;
	}

	/**
	 * The inventory of the block at x, y, z; null when it has none.
	 */
	public static IInventory getInventory(EntityPlayer player, World world, int x, int y, int z) {
		TileEntity tileEntity = world.func_175625_s(new net.minecraft.util.math.BlockPos(x, y, z));
		return tileEntity instanceof IInventory ? (IInventory) tileEntity : null;
	}

	@Override
	public boolean initContainer(EntityPlayer player) {
		for (int i = 0; i < inventory.func_70302_i_(); i++) {
			// Slot i goes to column i % 9 and row i / 9. For example, slot 10 lands at x 26, y 36.
			addSlotToContainer(ContainerStack.ContainerSection.CHEST, new ContainerSlot(player, inventory, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18));
		}
		return true;
	}

	@Override
	public ItemStack transferStackInSlot(EntityPlayer player, ContainerSlot slot) {
		return moveToSlots(player, slot, 0, inventory.func_70302_i_());
	}

	@Override
	public int getSlotCount() {
		return inventory.func_70302_i_();
	}

	@Override
	public int getRowSize() {
		return 9;
	}
}
