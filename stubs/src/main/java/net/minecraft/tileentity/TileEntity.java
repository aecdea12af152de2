// Stand-in for Minecraft's TileEntity: data kept with a block, its NBT form, and the packets that copy it to clients.
package net.minecraft.tileentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public abstract class TileEntity {
	private static final Map<ResourceLocation, Class<? extends TileEntity>> REGISTRY = new HashMap<ResourceLocation, Class<? extends TileEntity>>();
	private static final Map<Class<? extends TileEntity>, ResourceLocation> NAMES = new HashMap<Class<? extends TileEntity>, ResourceLocation>();

	static {
		// Only "chest" is registered in this stub; Minecraft registers every one of its own tile
		// entities here.
		func_190560_a("chest", TileEntityChest.class);
	}

	protected World field_145850_b;
	protected BlockPos field_174879_c = BlockPos.field_177992_a;
	protected boolean field_145846_f;

	public static void func_190560_a(String id, Class<? extends TileEntity> type) {
		REGISTRY.put(new ResourceLocation(id), type);
		NAMES.put(type, new ResourceLocation(id));
	}

	public static ResourceLocation func_190559_a(Class<? extends TileEntity> type) {
		return NAMES.get(type);
	}

	/** Makes the tile entity its "id" names and reads the rest of the tag into it. */
	public static TileEntity func_190200_a(World world, NBTTagCompound compound) {
		Class<? extends TileEntity> type = REGISTRY.get(new ResourceLocation(compound.func_74779_i("id")));
		if (type == null) return null;
		try {
			TileEntity te = type.newInstance();
			te.func_145834_a(world);
			te.func_145839_a(compound);
			return te;
		} catch (ReflectiveOperationException e) {
			// A failed construction throws here; Minecraft logs the error and returns null
			// instead.
			throw new RuntimeException(e);
		}
	}

	public World func_145831_w() {
		return field_145850_b;
	}

	public void func_145834_a(World world) {
		field_145850_b = world;
	}

	public boolean func_145830_o() {
		return field_145850_b != null;
	}

	public BlockPos func_174877_v() {
		return field_174879_c;
	}

	public void func_174878_a(BlockPos pos) {
		field_174879_c = pos;
	}

	public void func_145839_a(NBTTagCompound compound) {
		field_174879_c = new BlockPos(compound.func_74762_e("x"), compound.func_74762_e("y"), compound.func_74762_e("z"));
	}

	public NBTTagCompound func_189515_b(NBTTagCompound compound) {
		ResourceLocation id = NAMES.get(getClass());
		if (id == null) throw new RuntimeException(getClass() + " is missing a mapping! This is a bug!");
		compound.func_74778_a("id", id.toString());
		compound.func_74768_a("x", field_174879_c.func_177958_n());
		compound.func_74768_a("y", field_174879_c.func_177956_o());
		compound.func_74768_a("z", field_174879_c.func_177952_p());
		return compound;
	}

	public NBTTagCompound func_189517_E_() {
		return func_189515_b(new NBTTagCompound());
	}

	public SPacketUpdateTileEntity func_189518_D_() {
		return null;
	}

	public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
	}

	public void handleUpdateTag(NBTTagCompound tag) {
		func_145839_a(tag);
	}

	public boolean shouldRefresh(World world, BlockPos pos, IBlockState oldState, IBlockState newState) {
		return oldState.func_177230_c() != newState.func_177230_c();
	}

	public boolean shouldRenderInPass(int pass) {
		return pass == 0;
	}

	/** Marks the data as changed for saving; the stand-in keeps worlds in memory, so nothing more happens. */
	public void func_70296_d() {
	}

	/** Forces the block to be looked up again; the stand-in does not cache it. */
	public void func_145836_u() {
	}

	/** Forge: whether the tile entity offers the capability on the side. */
	public boolean hasCapability(net.minecraftforge.common.capabilities.Capability<?> capability, net.minecraft.util.EnumFacing facing) {
		// Always false in this stub, while Forge answers from any capabilities attached to the
		// tile entity.
		return false;
	}

	public <T> T getCapability(net.minecraftforge.common.capabilities.Capability<T> capability, net.minecraft.util.EnumFacing facing) {
		return null;
	}

	public Block func_145838_q() {
		return field_145850_b.func_180495_p(field_174879_c).func_177230_c();
	}

	public int func_145832_p() {
		// This is read from the block state on every call, whereas Minecraft caches the metadata
		// and reads it again only after func_145836_u.
		return func_145838_q().func_176201_c(field_145850_b.func_180495_p(field_174879_c));
	}

	public boolean func_145837_r() {
		return field_145846_f;
	}

	public void func_145843_s() {
		field_145846_f = true;
	}

	public void func_145829_t() {
		field_145846_f = false;
	}
}
