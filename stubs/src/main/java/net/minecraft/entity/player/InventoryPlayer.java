// Stand-in for Minecraft's InventoryPlayer: 36 main slots (0-8 the hotbar), 4 armour, the off hand, and the stack on the cursor.
package net.minecraft.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;

public class InventoryPlayer implements net.minecraft.inventory.IInventory {
	public final NonNullList<ItemStack> field_70462_a = NonNullList.<ItemStack>func_191197_a(36, ItemStack.field_190927_a);
	public final NonNullList<ItemStack> field_70460_b = NonNullList.<ItemStack>func_191197_a(4, ItemStack.field_190927_a);
	public final NonNullList<ItemStack> field_184439_c = NonNullList.<ItemStack>func_191197_a(1, ItemStack.field_190927_a);
	private final List<NonNullList<ItemStack>> allInventories = Arrays.asList(field_70462_a, field_70460_b, field_184439_c);
	public int field_70461_c;
	public EntityPlayer field_70458_d;
	private ItemStack itemStack = ItemStack.field_190927_a;
	public boolean field_70459_e;

	public InventoryPlayer(EntityPlayer player) {
		this.field_70458_d = player;
	}

	public ItemStack func_70448_g() {
		return func_184435_e(field_70461_c) ? field_70462_a.get(field_70461_c) : ItemStack.field_190927_a;
	}

	public static int func_70451_h() {
		return 9;
	}

	public static boolean func_184435_e(int index) {
		return index >= 0 && index < 9;
	}

	public int func_70447_i() {
		for (int i = 0; i < field_70462_a.size(); i++) if (field_70462_a.get(i).func_190926_b()) return i;
		return -1;
	}

	public int func_184429_b(ItemStack stack) {
		for (int i = 0; i < field_70462_a.size(); i++) {
			ItemStack s = field_70462_a.get(i);
			if (!s.func_190926_b() && s.func_77969_a(stack) && ItemStack.func_77970_a(s, stack)) return i;
		}
		return -1;
	}

	private int storeItemStack(ItemStack stack) {
		if (canMerge(func_70448_g(), stack)) return field_70461_c;
		if (canMerge(field_184439_c.get(0), stack)) return 40;
		for (int i = 0; i < field_70462_a.size(); i++) if (canMerge(field_70462_a.get(i), stack)) return i;
		return -1;
	}

	private boolean canMerge(ItemStack s, ItemStack stack) {
		return !s.func_190926_b() && s.func_77973_b() == stack.func_77973_b() && s.func_77985_e() && (!s.func_77981_g() || s.func_77960_j() == stack.func_77960_j())
				&& ItemStack.func_77970_a(s, stack) && s.func_190916_E() < Math.min(s.func_77976_d(), func_70297_j_());
	}

	/** Puts the stack into the inventory, merging with equal stacks first; the stack keeps what did not fit. */
	public boolean func_70441_a(ItemStack stack) {
		if (stack.func_190926_b()) return false;
		int before = stack.func_190916_E();
		while (!stack.func_190926_b()) {
			int slot = stack.func_77951_h() ? -1 : storeItemStack(stack);
			if (slot < 0) slot = func_70447_i();
			if (slot < 0) break;
			ItemStack s = func_70301_a(slot);
			if (s.func_190926_b()) {
				func_70299_a(slot, stack.func_77979_a(Math.min(stack.func_190916_E(), Math.min(stack.func_77976_d(), func_70297_j_()))));
			} else {
				int n = Math.min(stack.func_190916_E(), Math.min(s.func_77976_d(), func_70297_j_()) - s.func_190916_E());
				s.func_190917_f(n);
				stack.func_190918_g(n);
			}
		}
		// A creative player's stack is not emptied when nothing fits here, while Minecraft takes
		// the whole stack and returns true.
		return stack.func_190916_E() < before;
	}

	public boolean func_70431_c(ItemStack stack) {
		for (NonNullList<ItemStack> list : allInventories) for (ItemStack s : list) if (!s.func_190926_b() && s.func_77969_a(stack)) return true;
		return false;
	}

	public ItemStack func_70445_o() {
		return itemStack;
	}

	public void func_70437_b(ItemStack stack) {
		itemStack = stack;
	}

	public ItemStack func_70440_f(int slot) {
		return field_70460_b.get(slot);
	}

	private NonNullList<ItemStack> listFor(int index) {
		for (NonNullList<ItemStack> list : allInventories) {
			if (index < list.size()) return list;
			index -= list.size();
		}
		return null;
	}

	private int offsetIn(int index) {
		for (NonNullList<ItemStack> list : allInventories) {
			if (index < list.size()) return index;
			index -= list.size();
		}
		return index;
	}

	@Override
	public int func_70302_i_() {
		return 41;
	}

	@Override
	public boolean func_191420_l() {
		for (NonNullList<ItemStack> list : allInventories) for (ItemStack s : list) if (!s.func_190926_b()) return false;
		return true;
	}

	@Override
	public ItemStack func_70301_a(int index) {
		NonNullList<ItemStack> list = listFor(index);
		return list == null ? ItemStack.field_190927_a : list.get(offsetIn(index));
	}

	@Override
	public ItemStack func_70298_a(int index, int count) {
		NonNullList<ItemStack> list = listFor(index);
		if (list == null || list.get(offsetIn(index)).func_190926_b() || count <= 0) return ItemStack.field_190927_a;
		ItemStack split = list.get(offsetIn(index)).func_77979_a(count);
		if (list.get(offsetIn(index)).func_190926_b()) list.set(offsetIn(index), ItemStack.field_190927_a);
		return split;
	}

	@Override
	public ItemStack func_70304_b(int index) {
		NonNullList<ItemStack> list = listFor(index);
		if (list == null) return ItemStack.field_190927_a;
		ItemStack old = list.get(offsetIn(index));
		list.set(offsetIn(index), ItemStack.field_190927_a);
		return old;
	}

	@Override
	public void func_70299_a(int index, ItemStack stack) {
		NonNullList<ItemStack> list = listFor(index);
		if (list != null) list.set(offsetIn(index), stack);
	}

	@Override
	public int func_70297_j_() {
		return 64;
	}

	@Override
	public void func_70296_d() {
	}

	@Override
	public boolean func_70300_a(EntityPlayer player) {
		// No distance check here, while Minecraft also requires the player to be within 8 blocks
		// (squared distance 64).
		return !field_70458_d.field_70128_L;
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
		for (NonNullList<ItemStack> list : allInventories) list.clear();
	}

	@Override
	public String func_70005_c_() {
		return "container.inventory";
	}

	@Override
	public boolean func_145818_k_() {
		return false;
	}

	@Override
	public ITextComponent func_145748_c_() {
		return new TextComponentTranslation(func_70005_c_());
	}
}
