// Stand-in for Minecraft's Block: a block type with its states, placing, activating, breaking and drops.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Block extends IForgeRegistryEntry.Impl<Block> {
	public static final net.minecraft.util.math.AxisAlignedBB field_185505_j = new net.minecraft.util.math.AxisAlignedBB(0.0D, 0.0D, 0.0D, 1.0D, 1.0D, 1.0D);
	public static final net.minecraft.util.math.AxisAlignedBB field_185506_k = null;
	protected final Material field_149764_J;
	protected final BlockStateContainer field_176227_L;
	private IBlockState defaultBlockState;
	protected SoundType field_149762_H = SoundType.field_185851_d;
	protected float field_149782_v;
	protected float field_149781_w;
	private CreativeTabs displayOnCreativeTab;
	private String unlocalizedName;

	public Block(Material material) {
		this.field_149764_J = material;
		this.field_176227_L = func_180661_e();
		this.defaultBlockState = field_176227_L.func_177621_b();
	}

	public static int func_149682_b(Block block) {
		return ForgeRegistries.BLOCKS.getID(block);
	}

	public static Block func_149729_e(int id) {
		return ForgeRegistries.BLOCKS.getValue(id);
	}

	public static Block func_149634_a(Item item) {
		return item instanceof net.minecraft.item.ItemBlock ? ((net.minecraft.item.ItemBlock) item).func_179223_d() : net.minecraft.init.Blocks.field_150350_a;
	}

	protected BlockStateContainer func_180661_e() {
		return new BlockStateContainer(this);
	}

	public BlockStateContainer func_176194_O() {
		return field_176227_L;
	}

	public final IBlockState func_176223_P() {
		return defaultBlockState;
	}

	protected final void func_180632_j(IBlockState state) {
		defaultBlockState = state;
	}

	public IBlockState func_176203_a(int meta) {
		return func_176223_P();
	}

	/**
	 * Gives 0 for every state, where Minecraft's throws IllegalArgumentException when the state
	 * has properties and the subclass does not override this.
	 */
	public int func_176201_c(IBlockState state) {
		return 0;
	}

	public Material func_149688_o(IBlockState state) {
		return field_149764_J;
	}

	public Block func_149663_c(String name) {
		unlocalizedName = name;
		return this;
	}

	public String func_149739_a() {
		return "tile." + unlocalizedName;
	}

	public String func_149732_F() {
		return I18n.func_74838_a(func_149739_a() + ".name");
	}

	public Block func_149647_a(CreativeTabs tab) {
		displayOnCreativeTab = tab;
		return this;
	}

	public CreativeTabs func_149708_J() {
		return displayOnCreativeTab;
	}

	public Block func_149711_c(float hardness) {
		field_149782_v = hardness;
		return this;
	}

	public Block func_149752_b(float resistance) {
		field_149781_w = resistance;
		return this;
	}

	public Block func_149672_a(SoundType sound) {
		field_149762_H = sound;
		return this;
	}

	public SoundType func_185467_w() {
		return field_149762_H;
	}

	public SoundType getSoundType(IBlockState state, World world, BlockPos pos, net.minecraft.entity.Entity entity) {
		return func_185467_w();
	}

	/** Forge: whether the block counts as air. */
	public boolean isAir(IBlockState state, IBlockAccess world, BlockPos pos) {
		// Tests the class here, where Forge's checks whether the state's material is air, so other
		// blocks made of air material differ.
		return this instanceof net.minecraft.block.BlockAir;
	}

	/** Forge: what pick-block gives for the block. */
	public ItemStack getPickBlock(IBlockState state, net.minecraft.util.math.RayTraceResult target, World world, BlockPos pos, EntityPlayer player) {
		Item item = Item.func_150898_a(this);
		return item == net.minecraft.init.Items.field_190931_a ? ItemStack.field_190927_a : new ItemStack(item, 1, func_180651_a(state));
	}

	public boolean hasTileEntity(IBlockState state) {
		return this instanceof ITileEntityProvider;
	}

	public TileEntity createTileEntity(World world, IBlockState state) {
		return this instanceof ITileEntityProvider ? ((ITileEntityProvider) this).func_149915_a(world, func_176201_c(state)) : null;
	}

	public EnumBlockRenderType func_149645_b(IBlockState state) {
		return EnumBlockRenderType.MODEL;
	}

	public boolean func_149662_c(IBlockState state) {
		return true;
	}

	public boolean func_149686_d(IBlockState state) {
		return true;
	}

	/** The block's box, from the position's low corner. */
	public net.minecraft.util.math.AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess world, BlockPos pos) {
		return field_185505_j;
	}

	/** The box entities collide with, from the position's low corner; null for none. */
	public net.minecraft.util.math.AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess world, BlockPos pos) {
		return func_185496_a(state, world, pos);
	}

	/** The box outlined when the player looks at the block, in the world. */
	public net.minecraft.util.math.AxisAlignedBB func_180640_a(IBlockState state, World world, BlockPos pos) {
		return func_185496_a(state, world, pos).func_186670_a(pos);
	}

	/** An entity that moved is in the block. */
	public void func_180634_a(World world, BlockPos pos, IBlockState state, net.minecraft.entity.Entity entity) {
	}

	public boolean func_176200_f(IBlockAccess world, BlockPos pos) {
		return field_149764_J.func_76222_j();
	}

	public boolean func_176196_c(World world, BlockPos pos) {
		return world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos);
	}

	public boolean func_176198_a(World world, BlockPos pos, EnumFacing side) {
		return func_176196_c(world, pos);
	}

	public IBlockState getStateForPlacement(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer, EnumHand hand) {
		return func_176203_a(meta);
	}

	public void func_180633_a(World world, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {
	}

	public void func_176213_c(World world, BlockPos pos, IBlockState state) {
	}

	public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
		return false;
	}

	public void func_189540_a(IBlockState state, World world, BlockPos pos, Block fromBlock, BlockPos fromPos) {
	}

	/** Called on the server when the block at pos is replaced by another. */
	public void func_180663_b(World world, BlockPos pos, IBlockState state) {
		if (hasTileEntity(state) && !(this instanceof BlockContainer)) world.func_175713_t(pos);
	}

	public void func_176208_a(World world, BlockPos pos, IBlockState state, EntityPlayer player) {
	}

	public boolean removedByPlayer(IBlockState state, World world, BlockPos pos, EntityPlayer player, boolean willHarvest) {
		// Forge calls func_176208_a before clearing the block, and this stub skips that call.
		return world.func_180501_a(pos, net.minecraft.init.Blocks.field_150350_a.func_176223_P(), world.field_72995_K ? 11 : 3);
	}

	public void func_180657_a(World world, EntityPlayer player, BlockPos pos, IBlockState state, TileEntity te, ItemStack stack) {
		// Minecraft also counts the mining stat, adds exhaustion, honours silk touch and passes
		// the tool's fortune level, while here it always drops with fortune 0.
		func_176226_b(world, pos, state, 0);
	}

	public Item func_180660_a(IBlockState state, Random rand, int fortune) {
		return Item.func_150898_a(this);
	}

	public int func_149745_a(Random random) {
		return 1;
	}

	public int func_180651_a(IBlockState state) {
		return 0;
	}

	public final void func_176226_b(World world, BlockPos pos, IBlockState state, int fortune) {
		if (world.field_72995_K) return;
		// Forge collects drops through getDrops and fires a harvest-drops event before spawning
		// them, while this loop spawns each item directly with no event.
		for (int i = func_149745_a(world.field_73012_v); i > 0; i--) {
			Item item = func_180660_a(state, world.field_73012_v, fortune);
			if (item != net.minecraft.init.Items.field_190931_a) func_180635_a(world, pos, new ItemStack(item, 1, func_180651_a(state)));
		}
	}

	public static void func_180635_a(World world, BlockPos pos, ItemStack stack) {
		if (world.field_72995_K || stack.func_190926_b()) return;
		// Minecraft offsets the item randomly within the block and checks the doTileDrops rule,
		// while here it lands at the exact centre whatever the rules.
		EntityItem item = new EntityItem(world, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D, stack);
		item.func_174869_p();
		world.func_72838_d(item);
	}

	@Override
	public String toString() {
		return "Block{" + getRegistryName() + "}";
	}
}
