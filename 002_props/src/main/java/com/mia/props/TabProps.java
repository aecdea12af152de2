package com.mia.props;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Category list for the creative tabs.
 * Each category holds its own tab, whose icon is the prop with the given meta.
 *
 */
public enum TabProps {
	/**
	 * Each number is the prop meta shown as the tab icon. Declaration order is the tab order
	 * returned by getAll.
	 */
	Main(508),
	Art(328),
	Bathroom(320),
	Bedroom(309),
	Misc(1117),
	Dungeon(493),
	Fences(332),
	Food(275),
	Holiday(147),
	Kitchen(453),
	Lighting(244),
	Livingroom(466),
	Market(809),
	Office(329),
  Patreon(443),
	Religion(470),
	Science(187),
	Signs(189),
	Sports(461),
	Stairs(672),
	Storage(317),
	Tech(474),
	Toys(278),
	Trophies(518),
	Yard(75);

	
	class PropTab extends CreativeTabs {
		private int meta;
		private ItemStack icon;
		public PropTab(int meta) {
			// The label key is "props." plus the constant name, so renaming a constant changes the
			// key.
			super("props." + TabProps.this.name());
			this.meta = meta;
		}
	
		@Override
		public ItemStack func_78016_d() {
			return new ItemStack(Props.itemProps, 1);
		}
		
		@SideOnly(Side.CLIENT)
		@Override
		public ItemStack func_151244_d() {
			// The icon stack is built on first request and then reused.
			if (icon == null) {
				icon = new ItemStack(Props.itemProps, 1, meta);
			}
			return icon;
		}
		
	};
	
	private PropTab tab;
	
	TabProps(int meta) {
		tab = new PropTab(meta);
	}

	public PropTab get() {
		return tab;
	}
	
	/**
	 * @return An array of the search tab followed by all the prop tabs
	 */
	public static CreativeTabs[] getAll() {
		// The search tab takes slot 0, and each prop tab sits one slot after its ordinal.
		CreativeTabs[] tabs = new CreativeTabs[values().length + 1];
		tabs[0] = CreativeTabs.field_78027_g;
		for (int i = 0; i < values().length; ++i) {
			tabs[i + 1] = values()[i].get();
		}
		return tabs;
	}
	
}
