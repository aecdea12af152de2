/*
 * Base tile of every prop, holding the model ID, a 16-step rotation and a running flag. Placement
 * checks the model's extents with canPlace, makes sure the right tile subclass exists with
 * checkAndGetTileEntity, and then fills the extents with fake slaves; removal and variant changes
 * clear them with removeSlaves. The three fields travel in NBT and in the chunk update packet, and
 * the running flag also travels in Msg0x02RunningState. Subclasses hook clicks, harvesting, light
 * and item NBT.
 */
package com.mia.props.common;

import com.mia.craftstudio.minecraft.CSModelWrapper;
import com.mia.props.DecoModelMetadata;
import com.mia.props.Props;
import com.mia.props.network.Msg0x02RunningState;
import com.mia.props.network.NetworkHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * The tile of every placed prop, at the anchor block. The prop's other blocks are BlockFake slaves
 * whose TileFake points back here.
 */
public class TileProps extends TileEntity {

	/** The model ID, a key into Props.modelData. */
	public int type;
	/** 0..15 in steps of 22.5 degrees. */
	public int rotation;
	/**
	 * Read and written with the NBT; subclasses change it through setIsRunning.
	 */
	public boolean isRunning;
	/**
	 * Replaced by the model's tile parameters each time the tile reads NBT.
	 */
	public Map<String, String> tileParams = new HashMap<String, String>();
	protected boolean initialized = false;
	protected Random rand = new Random();

	/**
	 * True when every block the model covers at this rotation, anchored at x, y, z, can be replaced.
	 */
	public static boolean canPlace(CSModelWrapper wrapper, World world, int x, int y, int z, boolean sneaking, int rotation) {
		// bb holds inclusive offsets from the anchor, minimum X, Y, Z then maximum X, Y, Z. For
		// example, {0,0,0,1,1,0} checks the four blocks (0,0,0), (0,1,0), (1,0,0) and (1,1,0).
		int[] bb = wrapper.getExtendBlock(rotation);
		for (int dx = bb[0]; dx <= bb[3]; ++dx)
			for (int dy = bb[1]; dy <= bb[4]; ++dy)
				for (int dz = bb[2]; dz <= bb[5]; ++dz) {
					BlockPos p = new BlockPos(x + dx, y + dy, z + dz);
					// Every block, the anchor included, must be replaceable, and the first one
					// that isn't ends the check; the sneaking flag plays no part in it.
					if (!world.func_180495_p(p).func_177230_c().func_176200_f(world, p))
						return false;
				}
		return true;
	}

	/**
	 * The tile at pos, replaced by a new one of the model's tile class when it is missing or of
	 * another class.
	 */
	public static TileProps checkAndGetTileEntity(World world, BlockPos pos, int decoID) {
		Class<? extends TileProps> clazz = Props.modelData.get(decoID).tileType.getTileClass();
		TileEntity tile = world.func_175625_s(pos);
		// Classes are compared exactly, so a parent-class tile, such as the plain TileProps a
		// block change creates, is replaced by the model's subclass.
		if (tile == null || tile.getClass() != clazz) {
			try {
				// The subclass needs an accessible no-argument constructor; otherwise the failure
				// is rethrown unchecked.
				tile = clazz.newInstance();
			} catch (InstantiationException | IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			world.func_175690_a(pos, tile);
		}
		return (TileProps) tile;
	}

	public DecoModelMetadata getModelData() {
		return Props.modelData.get(type);
	}

	/** Set-up from the model's tile parameters, done once. */
	public void init() {
		initialized = true;
	}

	public void blockPlaced(IBlockState state, World world, BlockPos pos) {
	}

	/** Fills the model's other blocks with fake blocks that point at this tile. */
	public void createSlaves() {
		int[] bb = getModelData().wrapper.getExtendBlock(rotation);
		for (int dx = bb[0]; dx <= bb[3]; ++dx)
			for (int dy = bb[1]; dy <= bb[4]; ++dy)
				for (int dz = bb[2]; dz <= bb[5]; ++dz) {
					// The anchor already holds this tile, so it is skipped.
					if (dx == 0 && dy == 0 && dz == 0)
						continue;
					BlockPos p = field_174879_c.func_177982_a(dx, dy, dz);
					// Setting the fake block creates its TileFake, which is then pointed here and
					// marked dirty so the link is saved.
					field_145850_b.func_175656_a(p, Props.blockFake.func_176223_P());
					TileEntity tile = field_145850_b.func_175625_s(p);
					if (tile instanceof TileFake) {
						((TileFake) tile).setMasterTile(this);
						tile.func_70296_d();
					}
				}
	}

	/** Clears the fake blocks that point at this tile. */
	public void removeSlaves() {
		int[] bb = getModelData().wrapper.getExtendBlock(rotation);
		for (int dx = bb[0]; dx <= bb[3]; ++dx)
			for (int dy = bb[1]; dy <= bb[4]; ++dy)
				for (int dz = bb[2]; dz <= bb[5]; ++dz) {
					BlockPos p = field_174879_c.func_177982_a(dx, dy, dz);
					TileEntity tile = field_145850_b.func_175625_s(p);
					// Only fakes whose master is this tile are cleared, so a neighbouring prop's
					// fakes inside the same extents stay.
					if (tile instanceof TileFake && ((TileFake) tile).getMaster() == this)
						field_145850_b.func_175698_g(p);
				}
	}

	public boolean onBlockActivated(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ) {
		return false;
	}

	public void onBlockHarvested(World world, BlockPos pos, IBlockState state, EntityPlayer player) {
	}

	/** When true the dropped prop item keeps this tile's data under "savedProp". */
	public boolean onItemStackDropSaveNBT() {
		return false;
	}

	public int getLightValue() {
		return getModelData().lightLevel;
	}

	public boolean sameID(TileEntity te) {
		// Only the model ID is compared, whatever the position.
		return te instanceof TileProps && ((TileProps) te).type == type;
	}

	/** The renderer reads the tile each frame; subclasses drop what they cache for it. */
	public void markRenderDirty() {
	}

	/** On the server the new state is also sent to the clients of this dimension. */
	public void setIsRunning(boolean running) {
		isRunning = running;
		if (field_145850_b != null) {
			if (!field_145850_b.field_72995_K) {
				func_70296_d();
				// Every player in the tile's dimension gets the message, not only those near it.
				NetworkHelper.INSTANCE.network.sendToDimension(new Msg0x02RunningState(this), field_145850_b.field_73011_w.getDimension());
			}
			// The light is rechecked on both sides, so a lamp's light follows the flag.
			field_145850_b.func_175664_x(field_174879_c);
		}
	}

	public void func_145839_a(NBTTagCompound compound) {
		super.func_145839_a(compound);
		// type is read first because getModelData needs it to find tileParams.
		type = compound.func_74762_e("type");
		rotation = compound.func_74762_e("rotation");
		isRunning = compound.func_74767_n("isRunning");
		tileParams = getModelData().tileParams;
		// init runs after every NBT read, client updates included.
		init();
	}

	public NBTTagCompound func_189515_b(NBTTagCompound compound) {
		super.func_189515_b(compound);
		compound.func_74768_a("type", type);
		compound.func_74768_a("rotation", rotation);
		compound.func_74757_a("isRunning", isRunning);
		return compound;
	}

	public SPacketUpdateTileEntity func_189518_D_() {
		// Carries tile data type 0 with the full NBT, which the client receives in onDataPacket.
		return new SPacketUpdateTileEntity(this.func_174877_v(), 0, this.func_189517_E_());
	}

	/** A block change gave the client a plain TileProps: the model named in the data picks the tile class. */
	public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
		// Without a world, the data is read into this tile itself.
		TileProps tile = field_145850_b == null ? this : checkAndGetTileEntity(field_145850_b, field_174879_c, pkt.func_148857_g().func_74762_e("type"));
		tile.func_145839_a(pkt.func_148857_g());
	}

	public NBTTagCompound func_189517_E_() {
		return func_189515_b(new NBTTagCompound());
	}
}
