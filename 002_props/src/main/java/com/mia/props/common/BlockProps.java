/*
 * Block behind every placed prop. Its shape, light, collision and click handling all read the
 * TileProps at the position, and fall back to plain block values when there is none. The
 * horizontal facing is kept both in the block state and in the metadata. Breaking the block drops
 * one prop item whose damage is the model ID, optionally carrying the tile's saved data, and
 * removing the block clears its fake slaves.
 */
package com.mia.props.common;

import com.mia.props.Props;

import net.minecraft.block.Block;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * The block of every prop: its TileProps does the work, and the item it drops is the prop item
 * of the tile's model.
 */
public class BlockProps extends Block {

	public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;

	public BlockProps() {
		super(Material.field_151575_d);
		func_149711_c(1.0F);
		// The default state faces north until placement sets another facing.
		func_180632_j(field_176227_L.func_177621_b().func_177226_a(FACING, EnumFacing.NORTH));
	}

	protected BlockStateContainer func_180661_e() {
		return new BlockStateContainer(this, FACING);
	}

	public IBlockState func_176203_a(int meta) {
		// Metadata holds only the horizontal facing index, and func_176201_c is its inverse.
		return func_176223_P().func_177226_a(FACING, EnumFacing.func_176731_b(meta));
	}

	public int func_176201_c(IBlockState state) {
		return state.func_177229_b(FACING).func_176736_b();
	}

	public boolean hasTileEntity(IBlockState state) {
		return true;
	}

	/** The placing item replaces this with the model's own tile class. */
	public TileEntity createTileEntity(World world, IBlockState state) {
		return new TileProps();
	}

	public boolean func_149662_c(IBlockState state) {
		// Not an opaque cube, so models smaller than the block don't hide the faces behind them.
		return false;
	}

	public int getLightValue(IBlockState state, IBlockAccess world, BlockPos pos) {
		TileEntity tile = Props.getTileEntityPreferNotCreating(world, pos);
		// Lamps override the tile's getLightValue, so switching one changes the block's light;
		// without a prop tile the block gives no light.
		return tile instanceof TileProps ? ((TileProps) tile).getLightValue() : 0;
	}

	/** The model's box for the tile's rotation, which the selection and collision boxes follow. */
	public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess world, BlockPos pos) {
		TileEntity tile = Props.getTileEntityPreferNotCreating(world, pos);
		// Without a prop tile the block keeps its default full box.
		return tile instanceof TileProps ? ((TileProps) tile).getModelData().getBoundingBox(((TileProps) tile).rotation) : field_185505_j;
	}

	/** A walk-through model has no collision box. */
	public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess world, BlockPos pos) {
		TileEntity tile = Props.getTileEntityPreferNotCreating(world, pos);
		return tile instanceof TileProps && ((TileProps) tile).getModelData().walkthrough ? field_185506_k : super.func_180646_a(state, world, pos);
	}

	/** A spiderweb model holds an entity inside it as a web does. */
	public void func_180634_a(World world, BlockPos pos, IBlockState state, Entity entity) {
		TileEntity tile = Props.getTileEntityPreferNotCreating(world, pos);
		if (tile instanceof TileProps && ((TileProps) tile).getModelData().spiderweb)
			entity.func_70110_aj();
	}

	public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ) {
		TileEntity tile = world.func_175625_s(pos);
		// Activation is delegated to the tile subclass. The base TileProps returns false, so plain
		// props don't consume the click.
		return tile instanceof TileProps && ((TileProps) tile).onBlockActivated(world, pos, state, player, hand, side, hitX, hitY, hitZ);
	}

	/** The prop item drops here, while the tile still exists; a creative player gets none. */
	public void func_176208_a(World world, BlockPos pos, IBlockState state, EntityPlayer player) {
		TileEntity tile = world.func_175625_s(pos);
		if (tile instanceof TileProps) {
			TileProps prop = (TileProps) tile;
			// The tile's own harvest step runs first on both sides; a container, for example,
			// spills its items here.
			prop.onBlockHarvested(world, pos, state, player);
			if (!world.field_72995_K && !player.field_71075_bZ.field_75098_d) {
				// The stack's damage value carries the model ID, so placing the item again knows
				// which model to use.
				ItemStack stack = new ItemStack(Props.itemProps, 1, prop.type);
				if (prop.onItemStackDropSaveNBT()) {
					NBTTagCompound tag = new NBTTagCompound();
					// The whole tile NBT, type and rotation included, is stored under savedProp.
					tag.func_74782_a("savedProp", prop.func_189515_b(new NBTTagCompound()));
					stack.func_77982_d(tag);
				}
				func_180635_a(world, pos, stack);
			}
		}
		super.func_176208_a(world, pos, state, player);
	}

	public void func_180663_b(World world, BlockPos pos, IBlockState state) {
		TileEntity tile = world.func_175625_s(pos);
		// This runs as the block is removed, while the tile can still be read, so the slaves can
		// be found from the tile's model extents and rotation.
		if (tile instanceof TileProps)
			((TileProps) tile).removeSlaves();
		super.func_180663_b(world, pos, state);
	}

	public int func_149745_a(java.util.Random random) {
		// The normal drop path gives nothing; the one prop item is made in func_176208_a, so it
		// isn't duplicated.
		return 0;
	}
}
