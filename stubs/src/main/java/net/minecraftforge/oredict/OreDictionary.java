// Stand-in for Forge's OreDictionary: named groups of stacks, and stack matching with the wildcard damage.
package net.minecraftforge.oredict;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class OreDictionary {
	public static final int WILDCARD_VALUE = Short.MAX_VALUE;
	private static final List<String> idToName = new ArrayList<String>();
	private static final List<NonNullList<ItemStack>> idToStack = new ArrayList<NonNullList<ItemStack>>();

	public static int getOreID(String name) {
		int id = idToName.indexOf(name);
		if (id < 0) {
			id = idToName.size();
			idToName.add(name);
			idToStack.add(NonNullList.<ItemStack>func_191196_a());
		}
		return id;
	}

	public static String getOreName(int id) {
		return id >= 0 && id < idToName.size() ? idToName.get(id) : "Unknown";
	}

	public static void registerOre(String name, ItemStack stack) {
		// An empty stack is skipped silently, where Forge logs a warning; Forge also posts an
		// OreRegisterEvent.
		if (!stack.func_190926_b()) idToStack.get(getOreID(name)).add(stack.func_77946_l());
	}

	public static NonNullList<ItemStack> getOres(String name) {
		// The live list is returned; Forge returns an unmodifiable view.
		return idToStack.get(getOreID(name));
	}

	/**
	 * An empty stack gives an empty array here; Forge throws IllegalArgumentException.
	 */
	public static int[] getOreIDs(ItemStack stack) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int id = 0; id < idToStack.size(); id++) {
			for (ItemStack ore : idToStack.get(id)) {
				if (itemMatches(ore, stack, false)) {
					ids.add(id);
					break;
				}
			}
		}
		int[] result = new int[ids.size()];
		for (int i = 0; i < result.length; i++) result[i] = ids.get(i);
		return result;
	}

	/** Same item, and same damage unless the target's damage is the wildcard and matching is not strict. */
	public static boolean itemMatches(ItemStack target, ItemStack input, boolean strict) {
		if (input.func_190926_b() || target.func_190926_b()) return input.func_190926_b() && target.func_190926_b();
		return target.func_77973_b() == input.func_77973_b()
				&& ((target.func_77960_j() == WILDCARD_VALUE && !strict) || target.func_77960_j() == input.func_77960_j());
	}

	/** As Forge does before any mod loads: each of the game's dyes under its colour's name and under "dye". */
	public static void initVanillaEntries() {
		String[] dyes = { "Black", "Red", "Green", "Brown", "Blue", "Purple", "Cyan", "LightGray", "Gray", "Pink", "Lime", "Yellow", "LightBlue", "Magenta", "Orange", "White" };
		for (int i = 0; i < 16; i++) registerOre("dye" + dyes[i], new ItemStack(net.minecraft.init.Items.field_151100_aR, 1, i));
		registerOre("dye", new ItemStack(net.minecraft.init.Items.field_151100_aR, 1, WILDCARD_VALUE));
	}

	/** Called by the launcher at each start: the dictionary belongs to one game run. */
	public static void clear() {
		idToName.clear();
		idToStack.clear();
	}
}
