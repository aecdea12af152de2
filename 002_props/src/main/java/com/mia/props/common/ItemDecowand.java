/*
 * The wand cycles a placed prop through a ring of variants. A click on any fake block is
 * redirected to its anchor. The model's variant node gives the next or previous ID, and the server
 * rebuilds the prop's fake blocks for the new model and pushes the change to clients.
 */
package com.mia.props.common;

import com.mia.craftstudio.minecraft.ModelMetadata;
import com.mia.props.Props;
import com.mia.props.TabProps;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * The deco wand tool, drawn with the pack's wand model. Used on a placed prop that has variants it
 * turns the prop into the next variant of its ring (sneaking: the previous one).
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

	@Override
	public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
		TileEntity tile = world.func_175625_s(pos);
		if (tile instanceof TileFake)
			tile = ((TileFake) tile).getMaster();
		Props.MetaVariantListNode node = tile instanceof TileProps ? Props.instance.modelDataVariantsList.get(((TileProps) tile).type) : null;
		// Models without a variant entry pass the click on to normal use.
		if (node == null)
			return EnumActionResult.PASS;
		if (!world.field_72995_K) {
			TileProps prop = (TileProps) tile;
			// The slaves are removed while type still names the old model, because removeSlaves
			// reads the extents of the current type.
			prop.removeSlaves();
			prop.type = player.func_70093_af() ? node.prevID : node.nextID;
			// createSlaves fills the new model's extents, which may differ from the old ones.
			prop.createSlaves();
			prop.func_70296_d();
			IBlockState state = world.func_180495_p(prop.func_174877_v());
			// Passing the same old and new state with flag 3 makes the server send the block and
			// its tile data to clients, so they redraw the new model.
			world.func_184138_a(prop.func_174877_v(), state, state, 3);
		}
		// SUCCESS is returned on both sides, so the client also counts the use.
		return EnumActionResult.SUCCESS;
	}
}
