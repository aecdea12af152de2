/*
 * Builds a one-row panel of five slots that sits over the player's inventory. The first four are
 * armour slots built from the armor array, and the fifth is a plain slot for inventory index 40.
 * initContainer must run before transferStackInSlot, because the transfer looks up local slots 0
 * to 3 by position. Local slot i is always inventory index 39 - i.
 */
package brad16840.common.gui;

import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;

/**
 * The armour slots (head to feet, inventory indices 39 to 36) and the off hand (40) of the
 * player, shown above the player's inventory.
 */
public class ArmorContainer extends StackableContainer {
	/**
	 * The order ties each local slot to the armour type it accepts, so reordering changes which
	 * slot takes which piece.
	 */
	private static final EntityEquipmentSlot[] armor = { EntityEquipmentSlot.HEAD, EntityEquipmentSlot.CHEST, EntityEquipmentSlot.LEGS, EntityEquipmentSlot.FEET };

	public InventoryPlayer inventory;

	public ArmorContainer(InventoryPlayer inventory) {
		super(176, 44);
		this.inventory = inventory;
	}

	public class ArmorSlot extends ContainerSlot {
		private final EntityEquipmentSlot type;

		public ArmorSlot(EntityPlayer player, int index, EntityEquipmentSlot type, int x) {
			super(player, inventory, index, x, 18);
			this.type = type;
		}

		@Override
		public boolean func_75214_a(ItemStack stack) {
			return !stack.func_190926_b() && stack.func_77973_b().isValidArmor(stack, type, player);
		}

		@Override
		public int func_75219_a() {
			return 1;
		}
	}

	@Override
	public boolean initContainer(EntityPlayer player) {
		for (int i = 0; i < armor.length; i++) {
			// Slots sit 18 pixels apart from x 8. For example, i = 2 gives inventory index 37 of
			// type LEGS at x 44.
			addSlotToContainer(ContainerStack.ContainerSection.ARMOR, new ArmorSlot(player, 39 - i, armor[i], 8 + i * 18));
		}
		// The fifth slot is a plain ContainerSlot with no item check, and it is registered in the
		// INVENTORY section rather than ARMOR.
		addSlotToContainer(ContainerStack.ContainerSection.INVENTORY, new ContainerSlot(player, inventory, 40, 152, 18));
		return true;
	}

	/**
	 * Armour goes into the first of its slots that takes it; nothing else moves here.
	 */
	@Override
	public ItemStack transferStackInSlot(EntityPlayer player, ContainerSlot slot) {
		for (int i = 0; i < armor.length; i++) {
			// Only an empty slot that accepts the stack is chosen, and the scan stops at the first
			// one. A stack that fits no slot gets the empty stack back and stays where it is.
			if (slot.func_75216_d() && container.getLocalSlot(this, i).func_75214_a(slot.func_75211_c()) && !container.getLocalSlot(this, i).func_75216_d()) {
				// The range i to i + 1 limits the move to that single slot.
				return moveToSlots(player, slot, i, i + 1);
			}
		}
		return ItemStack.field_190927_a;
	}

	@Override
	public int getSlotCount() {
		return 5;
	}

	@Override
	public int getRowSize() {
		return 5;
	}
}
