/*
 * One item with three subtypes by damage value. Each subtype has its own translation key, and all
 * three appear in the mod's tab and in the search tab.
 */
package com.mia.props.common;

import com.mia.props.TabProps;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

/**
 * Coloured crafting clay for the decobench: meta 0 red, 1 blue, 2 green.
 */
public class ItemCratingClay extends Item {

	private static final String[] colours = { "red", "blue", "green" };

	public ItemCratingClay() {
		func_77655_b("props.clay");
		func_77627_a(true);
		func_77656_e(0);
		func_77637_a(TabProps.Main.get());
	}

	/**
	 * Damage maps straight to metadata, one value per colour.
	 */
	public int func_77647_b(int damage) {
		return damage;
	}

	public String func_77667_c(ItemStack stack) {
		// Damage above 2 clamps to the last name: damage 1 gives "item.props.clayblue", and damage
		// 7 gives "item.props.claygreen".
		return "item.props.clay" + colours[Math.min(stack.func_77952_i(), colours.length - 1)];
	}

	public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> subItems) {
		if (tab == TabProps.Main.get() || tab == CreativeTabs.field_78027_g || tab == null)
			for (int meta = 0; meta < colours.length; ++meta)
				subItems.add(new ItemStack(this, 1, meta));
	}
}
