/*
 * Extra block of a multi-block prop. Every fake carries a TileFake naming the anchor TileProps,
 * and the block forwards clicks and breaking to that anchor through Props.blockProps. Fakes drop
 * nothing themselves; the prop item comes only from the anchor's harvest.
 */
package com.mia.props.common;

import com.mia.props.Props;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * One of the extra blocks of a prop bigger than a block: clicks and breaking go to its master.
 */
public class BlockFake extends Block {

	public BlockFake() {
		super(Material.field_151575_d);
		func_149711_c(1.0F);
	}

	public boolean hasTileEntity(IBlockState state) {
		return true;
	}

	public TileEntity createTileEntity(World world, IBlockState state) {
		return new TileFake();
	}

	/**
	 * Not an opaque cube, so neighbouring faces still render around the model.
	 */
	public boolean func_149662_c(IBlockState state) {
		return false;
	}

	private static TileProps master(World world, BlockPos pos) {
		TileEntity tile = world.func_175625_s(pos);
		// Null when the tile is missing or is not a TileFake; clicks then return false and
		// breaking falls through to the plain block.
		return tile instanceof TileFake ? ((TileFake) tile).getMaster() : null;
	}

	public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ) {
		TileProps master = master(world, pos);
		// The click is replayed at the anchor's position and state, so the prop reacts as if its
		// own block had been hit.
		return master != null && Props.blockProps.func_180639_a(world, master.func_174877_v(), world.func_180495_p(master.func_174877_v()), player, hand, side, hitX, hitY, hitZ);
	}

	/** Breaking any block of the prop breaks the prop. */
	public void func_176208_a(World world, BlockPos pos, IBlockState state, EntityPlayer player) {
		TileProps master = master(world, pos);
		if (master != null) {
			// The anchor is harvested first, so its item drops while its tile still exists. Only
			// then is the anchor cleared, and that removal runs BlockProps.func_180663_b, which
			// takes away the other fakes.
			BlockPos masterPos = master.func_174877_v();
			Props.blockProps.func_176208_a(world, masterPos, world.func_180495_p(masterPos), player);
			world.func_175698_g(masterPos);
		}
		super.func_176208_a(world, pos, state, player);
	}

	public int func_149745_a(java.util.Random random) {
		// Zero drops: the prop item comes only from the anchor.
		return 0;
	}
}
