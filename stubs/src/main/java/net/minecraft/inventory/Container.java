// Stand-in for Minecraft's Container: the slots a player works with, the slot-click and shift-click rules, and change tracking.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public abstract class Container {
	public NonNullList<ItemStack> field_75153_a = NonNullList.<ItemStack>func_191196_a();
	public List<Slot> field_75151_b = new ArrayList<Slot>();
	public int field_75152_c;
	protected List<IContainerListener> field_75149_d = new ArrayList<IContainerListener>();

	protected Slot func_75146_a(Slot slot) {
		slot.field_75222_d = field_75151_b.size();
		field_75151_b.add(slot);
		field_75153_a.add(ItemStack.field_190927_a);
		return slot;
	}

	public void func_75132_a(IContainerListener listener) {
		if (field_75149_d.contains(listener)) throw new IllegalArgumentException("Listener already listening");
		field_75149_d.add(listener);
		listener.func_71110_a(this, func_75138_a());
		func_75142_b();
	}

	public void func_82847_b(IContainerListener listener) {
		field_75149_d.remove(listener);
	}

	public NonNullList<ItemStack> func_75138_a() {
		NonNullList<ItemStack> list = NonNullList.<ItemStack>func_191196_a();
		for (Slot slot : field_75151_b) list.add(slot.func_75211_c());
		return list;
	}

	/** Sends every slot that changed since the last call to the listeners. */
	public void func_75142_b() {
		for (int i = 0; i < field_75151_b.size(); i++) {
			ItemStack current = field_75151_b.get(i).func_75211_c();
			if (!ItemStack.func_77989_b(field_75153_a.get(i), current)) {
				ItemStack copy = current.func_190926_b() ? ItemStack.field_190927_a : current.func_77946_l();
				field_75153_a.set(i, copy);
				for (IContainerListener listener : field_75149_d) listener.func_71111_a(this, i, copy);
			}
		}
	}

	public boolean func_75140_a(EntityPlayer player, int id) {
		return false;
	}

	public Slot func_75147_a(IInventory inventory, int index) {
		for (Slot slot : field_75151_b) if (slot.func_75217_a(inventory, index)) return slot;
		return null;
	}

	public Slot func_75139_a(int index) {
		return field_75151_b.get(index);
	}

	/**
	 * This stub always returns empty, so shift-click moves nothing unless a subclass overrides it;
	 * the game's default returns the slot's stack instead.
	 */
	public ItemStack func_82846_b(EntityPlayer player, int index) {
		return ItemStack.field_190927_a;
	}

	/**
	 * This stub has no QUICK_CRAFT branch, so dragging a stack across several slots does nothing,
	 * unlike the game, which splits the stack over them.
	 */
	public ItemStack func_184996_a(int slotId, int dragType, ClickType clickType, EntityPlayer player) {
		InventoryPlayer inventory = player.field_71071_by;
		ItemStack result = ItemStack.field_190927_a;
		if (clickType == ClickType.PICKUP && (dragType == 0 || dragType == 1)) {
			ItemStack cursor = inventory.func_70445_o();
			if (slotId == -999) {
				if (!cursor.func_190926_b()) {
					player.func_71019_a(dragType == 0 ? cursor : cursor.func_77979_a(1), true);
					if (dragType == 0) inventory.func_70437_b(ItemStack.field_190927_a);
				}
				return result;
			}
			if (slotId < 0) return result;
			Slot slot = field_75151_b.get(slotId);
			if (slot == null) return result;
			ItemStack inSlot = slot.func_75211_c();
			if (!inSlot.func_190926_b()) result = inSlot.func_77946_l();
			if (inSlot.func_190926_b()) {
				if (!cursor.func_190926_b() && slot.func_75214_a(cursor)) {
					int n = Math.min(dragType == 0 ? cursor.func_190916_E() : 1, slot.func_178170_b(cursor));
					slot.func_75215_d(cursor.func_77979_a(n));
				}
			} else if (slot.func_82869_a(player)) {
				if (cursor.func_190926_b()) {
					int n = dragType == 0 ? inSlot.func_190916_E() : (inSlot.func_190916_E() + 1) / 2;
					inventory.func_70437_b(slot.func_75209_a(n));
					if (inSlot.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a);
					slot.func_190901_a(player, inventory.func_70445_o());
				} else if (slot.func_75214_a(cursor)) {
					if (sameKind(inSlot, cursor)) {
						int n = Math.min(dragType == 0 ? cursor.func_190916_E() : 1, slot.func_178170_b(cursor) - inSlot.func_190916_E());
						if (n > 0) {
							cursor.func_190918_g(n);
							inSlot.func_190917_f(n);
						}
					} else if (cursor.func_190916_E() <= slot.func_178170_b(cursor)) {
						slot.func_75215_d(cursor);
						inventory.func_70437_b(inSlot);
					}
				} else if (sameKind(inSlot, cursor) && cursor.func_77976_d() > 1) {
					int n = inSlot.func_190916_E();
					if (n + cursor.func_190916_E() <= cursor.func_77976_d()) {
						cursor.func_190917_f(n);
						if (slot.func_75209_a(n).func_190926_b() || inSlot.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a);
						slot.func_190901_a(player, inventory.func_70445_o());
					}
				}
			}
			slot.func_75218_e();
		} else if (clickType == ClickType.QUICK_MOVE && (dragType == 0 || dragType == 1)) {
			if (slotId < 0) return result;
			Slot slot = field_75151_b.get(slotId);
			if (slot == null || !slot.func_82869_a(player)) return result;
			for (ItemStack moved = func_82846_b(player, slotId); !moved.func_190926_b() && ItemStack.func_179545_c(slot.func_75211_c(), moved); moved = func_82846_b(player, slotId)) {
				result = moved.func_77946_l();
			}
		} else if (clickType == ClickType.SWAP && dragType >= 0 && dragType < 9) {
			Slot slot = field_75151_b.get(slotId);
			ItemStack hotbar = inventory.func_70301_a(dragType);
			ItemStack inSlot = slot.func_75211_c();
			if (!hotbar.func_190926_b() && !slot.func_75214_a(hotbar)) return result;
			if (!inSlot.func_190926_b() && !slot.func_82869_a(player)) return result;
			// This stub moves the whole hotbar stack into the slot whatever the slot's limit; the
			// game puts in only what the slot holds and keeps the rest.
			inventory.func_70299_a(dragType, inSlot);
			slot.func_75215_d(hotbar);
			if (!inSlot.func_190926_b()) slot.func_190901_a(player, inSlot);
		} else if (clickType == ClickType.CLONE && player.field_71075_bZ.field_75098_d && inventory.func_70445_o().func_190926_b() && slotId >= 0) {
			Slot slot = field_75151_b.get(slotId);
			if (slot != null && slot.func_75216_d()) {
				ItemStack copy = slot.func_75211_c().func_77946_l();
				copy.func_190920_e(copy.func_77976_d());
				inventory.func_70437_b(copy);
			}
		} else if (clickType == ClickType.THROW && inventory.func_70445_o().func_190926_b() && slotId >= 0) {
			Slot slot = field_75151_b.get(slotId);
			if (slot != null && slot.func_75216_d() && slot.func_82869_a(player)) {
				ItemStack thrown = slot.func_75209_a(dragType == 0 ? 1 : slot.func_75211_c().func_190916_E());
				slot.func_190901_a(player, thrown);
				player.func_71019_a(thrown, true);
			}
		} else if (clickType == ClickType.PICKUP_ALL && slotId >= 0) {
			Slot clicked = field_75151_b.get(slotId);
			ItemStack cursor = inventory.func_70445_o();
			if (!cursor.func_190926_b() && (clicked == null || !clicked.func_75216_d() || !clicked.func_82869_a(player))) {
				// This stub makes a single forward pass that ignores dragType and takes from full
				// stacks at once; the game makes two passes, leaving full stacks for the second,
				// and runs backwards when dragType is 1.
				for (Slot slot : field_75151_b) {
					ItemStack s = slot.func_75211_c();
					if (cursor.func_190916_E() >= cursor.func_77976_d()) break;
					if (!s.func_190926_b() && sameKind(s, cursor) && slot.func_82869_a(player) && func_94530_a(cursor, slot)) {
						ItemStack taken = slot.func_75209_a(Math.min(cursor.func_77976_d() - cursor.func_190916_E(), s.func_190916_E()));
						cursor.func_190917_f(taken.func_190916_E());
						slot.func_190901_a(player, taken);
					}
				}
			}
			func_75142_b();
		}
		return result;
	}

	private static boolean sameKind(ItemStack a, ItemStack b) {
		return a.func_77973_b() == b.func_77973_b() && (!a.func_77981_g() || a.func_77960_j() == b.func_77960_j()) && ItemStack.func_77970_a(a, b);
	}

	public boolean func_94530_a(ItemStack stack, Slot slot) {
		return true;
	}

	public void func_75134_a(EntityPlayer player) {
		InventoryPlayer inventory = player.field_71071_by;
		if (!inventory.func_70445_o().func_190926_b()) {
			player.func_71019_a(inventory.func_70445_o(), false);
			inventory.func_70437_b(ItemStack.field_190927_a);
		}
	}

	public void func_75130_a(IInventory inventory) {
		func_75142_b();
	}

	public void func_75141_a(int slotId, ItemStack stack) {
		func_75139_a(slotId).func_75215_d(stack);
	}

	public void func_190896_a(List<ItemStack> stacks) {
		for (int i = 0; i < stacks.size(); i++) func_75139_a(i).func_75215_d(stacks.get(i));
	}

	public void func_75137_b(int id, int data) {
	}

	public abstract boolean func_75145_c(EntityPlayer player);

	/** Moves the stack into slots start..end-1: first onto equal stacks, then into empty slots; true if any moved. */
	protected boolean func_75135_a(ItemStack stack, int start, int end, boolean reverse) {
		boolean moved = false;
		if (stack.func_77985_e()) {
			for (int i = reverse ? end - 1 : start; !stack.func_190926_b() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
				Slot slot = field_75151_b.get(i);
				ItemStack s = slot.func_75211_c();
				if (!s.func_190926_b() && sameKind(s, stack)) {
					int max = Math.min(slot.func_178170_b(stack), stack.func_77976_d());
					int n = Math.min(stack.func_190916_E(), max - s.func_190916_E());
					if (n > 0) {
						stack.func_190918_g(n);
						s.func_190917_f(n);
						slot.func_75218_e();
						moved = true;
					}
				}
			}
		}
		for (int i = reverse ? end - 1 : start; !stack.func_190926_b() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
			Slot slot = field_75151_b.get(i);
			if (!slot.func_75216_d() && slot.func_75214_a(stack)) {
				slot.func_75215_d(stack.func_77979_a(Math.min(stack.func_190916_E(), slot.func_178170_b(stack))));
				moved = true;
				break;
			}
		}
		return moved;
	}
}
