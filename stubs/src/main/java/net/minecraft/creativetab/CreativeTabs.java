// Stand-in for Minecraft's CreativeTabs: the creative inventory's tabs, each listing the items that name it.
package net.minecraft.creativetab;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public abstract class CreativeTabs {
	public static final List<CreativeTabs> TABS = new ArrayList<CreativeTabs>();
	public static final CreativeTabs field_78030_b = tab("buildingBlocks", new ItemStack(Blocks.field_150348_b));
	public static final CreativeTabs field_78026_f = tab("misc", new ItemStack(Items.field_151033_d));
	public static final CreativeTabs field_78027_g = tab("search", new ItemStack(Items.field_151033_d));
	public static final CreativeTabs field_78040_i = tab("tools", new ItemStack(Items.field_151033_d));
	public static final CreativeTabs field_78037_j = tab("combat", new ItemStack(Items.field_151033_d));
	public static final CreativeTabs field_78035_l = tab("materials", new ItemStack(Items.field_151042_j));

	private final int index;
	private final String tabLabel;
	private ItemStack iconItemStack = ItemStack.field_190927_a;

	public CreativeTabs(String label) {
		this.index = TABS.size();
		this.tabLabel = label;
		TABS.add(this);
	}

	private static CreativeTabs tab(String label, final ItemStack icon) {
		return new CreativeTabs(label) {
			@Override
			public ItemStack func_78016_d() {
				return icon;
			}
		};
	}

	public int func_78021_a() {
		return index;
	}

	public String func_78013_b() {
		return tabLabel;
	}

	public String func_78024_c() {
		return "itemGroup." + tabLabel;
	}

	public abstract ItemStack func_78016_d();

	public ItemStack func_151244_d() {
		if (iconItemStack.func_190926_b()) iconItemStack = func_78016_d();
		return iconItemStack;
	}

	/** Fills the list with every registered item's stacks that belong in this tab. */
	public void func_78018_a(NonNullList<ItemStack> items) {
		for (Item item : ForgeRegistries.ITEMS) item.func_150895_a(this, items);
	}
}
