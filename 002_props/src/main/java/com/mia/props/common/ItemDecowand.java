package com.mia.props.common;

import com.mia.craftstudio.minecraft.ModelMetadata;
import com.mia.props.TabProps;

import net.minecraft.item.Item;

/**
 * The deco wand tool, drawn with the pack's wand model.
 */
public class ItemDecowand extends Item {

	/** The wand model's metadata, null until the pack is loaded. */
	public ModelMetadata modelMeta;

	public ItemDecowand() {
		func_77655_b("props.tool");
		func_77625_d(1);
		func_77664_n();
		func_77637_a(TabProps.Main.get());
	}
}
