/*
 * Turns a held backpack into a block with a tile entity that owns the single backpack stack.
 * Outside code calls place to put the stack into the world. func_180639_a handles clicks: an ender
 * eye makes a copy, a sneaking empty hand picks the backpack up, and anything else opens it.
 * func_180663_b drops the stack when the block goes. Pick-up and breaking share the tile entity's
 * hasBackpackDropped flag, so the stack leaves the block only once.
 */
package brad16840.backpacks.blocks;

import brad16840.backpacks.PacketHandler;
import brad16840.common.Common;
import brad16840.common.UniqueItem;

import java.util.Random;
import java.util.UUID;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * A backpack placed on a block face. Its tile entity holds the backpack stack; using the block
 * opens the backpack, sneaking with an empty hand takes it back, an ender eye gives a copy.
 * The metadata is the facing (2-5), which the tile entity reads to tell its sides apart.
 */
public class BackpackBlock extends BlockContainer
{
	/**
	 * Only horizontal directions are allowed, and both the default state and the metadata mapping
	 * rely on that.
	 */
	public static final PropertyDirection FACING_PROP = PropertyDirection.func_177712_a("facing", EnumFacing.Plane.HORIZONTAL);

	/**
	 * Whether an ender eye used on a placed backpack gives a copy of it (a second stack with the
	 * same identifier); the underscored field is the server's own config.
	 */
	public static boolean canDuplicate, _canDuplicate;

	public String field_149770_b;

	public BackpackBlock(String unlocalizedName)
	{
		super(Material.field_151580_n);
		field_149770_b = unlocalizedName;
		// The default state faces north, the same fallback func_176203_a uses for a vertical
		// facing.
		this.func_180632_j(this.field_176227_L.func_177621_b().func_177226_a(FACING_PROP, EnumFacing.NORTH));
		this.func_149663_c(unlocalizedName);
		this.func_149711_c(0.5F);
	}

	@Override
	public IBlockState func_176203_a(int meta)
	{
		EnumFacing facing = EnumFacing.func_82600_a(meta);
		// Metadata naming a vertical facing cannot fit the horizontal-only property, so it maps to
		// NORTH.
		return this.func_176223_P().func_177226_a(FACING_PROP, facing.func_176740_k() == EnumFacing.Axis.Y ? EnumFacing.NORTH : facing);
	}

	@Override
	public int func_176201_c(IBlockState state)
	{
		// Inverse of func_176203_a: the facing's index is stored, so EAST gives 5.
		return state.func_177229_b(FACING_PROP).func_176745_a();
	}

	@Override
	protected BlockStateContainer func_180661_e()
	{
		return new BlockStateContainer(this, new IProperty[] { FACING_PROP });
	}

	@Override
	public boolean func_149662_c(IBlockState state)
	{
		// Reported as not opaque and, below, not a full cube, because the model does not fill the
		// block space.
		return false;
	}

	@Override
	public boolean func_149686_d(IBlockState state)
	{
		return false;
	}

	@Override
	public EnumBlockRenderType func_149645_b(IBlockState state)
	{
		// ENTITYBLOCK_ANIMATED leaves all drawing to the tile entity renderer rather than a block
		// model.
		return EnumBlockRenderType.ENTITYBLOCK_ANIMATED;
	}

	@Override
	public TileEntity func_149915_a(World world, int meta)
	{
		return new BackpackBlockTileEntity();
	}

	/**
	 * The block itself drops nothing; breakBlock drops the backpack.
	 */
	@Override
	public Item func_180660_a(IBlockState state, Random rand, int fortune)
	{
		return Items.field_190931_a;
	}

	/**
	 * Places the backpack in hand against the face of pos, facing out of that face (or the
	 * player, on a top or bottom face). A backpack without an identifier gets one, which clients
	 * learn through SetBackpackBlockId.
	 */
	public static boolean place(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing facing)
	{
		BlockPos target = pos.func_177972_a(facing);
		// The space beyond the clicked face must accept replacement; otherwise nothing is placed
		// and the caller gets false.
		if (!world.func_180495_p(target).func_177230_c().func_176200_f(world, target))
		{
			return false;
		}
		// The client only reports success, and the server alone sets the block and fills the tile
		// entity.
		if (world.field_72995_K)
		{
			return true;
		}
		// On a top or bottom face the backpack faces opposite the player's horizontal facing, so a
		// player looking north places one facing south.
		EnumFacing front = facing.func_176740_k() == EnumFacing.Axis.Y ? player.func_174811_aO().func_176734_d() : facing;
		// Flag 3 updates neighbours and sends the new state to clients.
		world.func_180501_a(target, Common.backpackBlock.func_176223_P().func_177226_a(FACING_PROP, front), 3);
		TileEntity tileEntity = world.func_175625_s(target);
		if (!(tileEntity instanceof BackpackBlockTileEntity))
		{
			return false;
		}
		BackpackBlockTileEntity backpackTile = (BackpackBlockTileEntity) tileEntity;
		// func_77979_a(1) splits one item off the held stack, so the hand keeps the rest and the
		// tile entity owns exactly one backpack.
		backpackTile.backpack = player.func_184586_b(hand).func_77979_a(1);
		if (!UniqueItem.hasIdentifier(backpackTile.backpack))
		{
			// A random UUID gives the placed backpack an identity that copies made later with an
			// ender eye share.
			String id = UUID.randomUUID().toString();
			UniqueItem.setIdentifier(player, backpackTile.backpack, id);
			Common.channel.sendToAll(new PacketHandler.SetBackpackBlockId(new brad16840.common.BlockPos(target), id));
		}
		// Recomputes the look the renderer reads from the newly stored stack.
		backpackTile.updateBackpackType();
		return true;
	}

	@Override
	public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ)
	{
		TileEntity tileEntity = world.func_175625_s(pos);
		// A tile entity without a stack ignores clicks, so the click is reported unhandled.
		if (!(tileEntity instanceof BackpackBlockTileEntity) || ((BackpackBlockTileEntity) tileEntity).backpack.func_190926_b())
		{
			return false;
		}
		BackpackBlockTileEntity backpackTile = (BackpackBlockTileEntity) tileEntity;
		ItemStack held = player.func_184586_b(hand);
		if (held.func_77973_b() == Items.field_151061_bv)
		{
			// With duplication off, an ender eye click is unhandled and does not open the backpack
			// either.
			if (!canDuplicate)
			{
				return false;
			}
			if (!world.field_72995_K)
			{
				ItemStack copy = backpackTile.backpack.func_77946_l();
				// Only the server makes the copy, and creative players keep their ender eye.
				if (!player.field_71075_bZ.field_75098_d)
				{
					held.func_190918_g(1);
				}
				// When the inventory is full, the copy is dropped near the player instead.
				if (!player.field_71071_by.func_70441_a(copy))
				{
					player.func_71019_a(copy, false);
				}
			}
			return true;
		}
		if (world.field_72995_K)
		{
			return true;
		}
		if (player.func_70093_af() && held.func_190926_b())
		{
			// The stack moves to the hand and the flag is set before func_175698_g removes the
			// block, so func_180663_b does not drop a second backpack.
			player.func_184611_a(hand, backpackTile.backpack);
			backpackTile.backpack = ItemStack.field_190927_a;
			backpackTile.hasBackpackDropped = true;
			world.func_175698_g(pos);
			return true;
		}
		((UniqueItem.OpenableItem) backpackTile.backpack.func_77973_b()).open(player, backpackTile.backpack, world);
		return true;
	}

	/**
	 * Drops the backpack once.
	 */
	@Override
	public void func_180663_b(World world, BlockPos pos, IBlockState state)
	{
		TileEntity tileEntity = world.func_175625_s(pos);
		if (tileEntity instanceof BackpackBlockTileEntity)
		{
			BackpackBlockTileEntity backpackTile = (BackpackBlockTileEntity) tileEntity;
			if (!backpackTile.hasBackpackDropped && !backpackTile.backpack.func_190926_b())
			{
				func_180635_a(world, pos, backpackTile.backpack);
			}
			backpackTile.hasBackpackDropped = true;
		}
		// super runs after the drop because it removes the tile entity that holds the stack.
		super.func_180663_b(world, pos, state);
	}
}
