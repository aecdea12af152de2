// Stand-in for Minecraft's World: block states and tile entities by position, a list of entities, and their updates.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockAir;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;

public abstract class World implements IBlockAccess {
	public final boolean field_72995_K;
	public final Random field_73012_v = new Random();
	public final List<Entity> field_72996_f = new ArrayList<Entity>();
	public final List<EntityPlayer> field_73010_i = new ArrayList<EntityPlayer>();
	public final List<TileEntity> field_147482_g = new ArrayList<TileEntity>();
	public final WorldProvider field_73011_w;
	final Map<BlockPos, IBlockState> blocks = new HashMap<BlockPos, IBlockState>();
	final Map<BlockPos, TileEntity> tiles = new HashMap<BlockPos, TileEntity>();
	private long totalTime;

	protected World(boolean remote, int dimension) {
		this.field_72995_K = remote;
		this.field_73011_w = new WorldProvider(dimension);
	}

	public abstract MinecraftServer func_73046_m();

	@Override
	public IBlockState func_180495_p(BlockPos pos) {
		IBlockState state = blocks.get(pos);
		return state == null ? Blocks.field_150350_a.func_176223_P() : state;
	}

	@Override
	public boolean func_175623_d(BlockPos pos) {
		return func_180495_p(pos).func_177230_c() instanceof BlockAir;
	}

	public boolean func_175656_a(BlockPos pos, IBlockState state) {
		return func_180501_a(pos, state, 3);
	}

	public boolean func_175698_g(BlockPos pos) {
		return func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
	}

	/** Flags: 1 tells the neighbours, 2 sends the change to the clients. */
	public boolean func_180501_a(BlockPos pos, IBlockState state, int flags) {
		// No height check is made: Minecraft returns false for positions below 0 or at 256 and
		// above, while here any y is stored.
		IBlockState old = func_180495_p(pos);
		if (old == state) return false;
		Block oldBlock = old.func_177230_c(), block = state.func_177230_c();
		if (block instanceof BlockAir) blocks.remove(pos);
		else blocks.put(pos, state);
		if (!field_72995_K && oldBlock != block) oldBlock.func_180663_b(this, pos, old);
		TileEntity te = tiles.get(pos);
		if (te != null && te.shouldRefresh(this, pos, old, state)) func_175713_t(pos);
		if (!field_72995_K && oldBlock != block) block.func_176213_c(this, pos, state);
		if (block.hasTileEntity(state) && tiles.get(pos) == null) {
			te = block.createTileEntity(this, state);
			if (te != null) func_175690_a(pos, te);
		}
		if ((flags & 2) != 0) func_184138_a(pos, old, state, flags);
		if ((flags & 1) != 0) func_175685_c(pos, block, false);
		return true;
	}

	public void func_175685_c(BlockPos pos, Block block, boolean updateObservers) {
		// The last argument is ignored, while Minecraft also updates observers when it is true;
		// neighbours are visited in EnumFacing order, not Minecraft's west, east, down, up, north,
		// south.
		for (EnumFacing facing : EnumFacing.values()) {
			BlockPos other = pos.func_177972_a(facing);
			func_180495_p(other).func_177230_c().func_189540_a(func_180495_p(other), this, other, block, pos);
		}
	}

	/** A block's state or tile data changed; the server sends it to the clients. */
	public void func_184138_a(BlockPos pos, IBlockState oldState, IBlockState newState, int flags) {
	}

	/** Comparators next to pos read their input again; the stand-in has no comparators, so nothing changes. */
	public void func_175666_e(BlockPos pos, Block block) {
	}

	@Override
	public TileEntity func_175625_s(BlockPos pos) {
		return tiles.get(pos);
	}

	public void func_175690_a(BlockPos pos, TileEntity te) {
		if (te == null) return;
		te.func_145834_a(this);
		te.func_174878_a(pos);
		te.func_145829_t();
		TileEntity old = tiles.put(pos, te);
		if (old != null) {
			old.func_145843_s();
			field_147482_g.remove(old);
		}
		field_147482_g.add(te);
	}

	public void func_175713_t(BlockPos pos) {
		TileEntity te = tiles.remove(pos);
		if (te != null) {
			te.func_145843_s();
			field_147482_g.remove(te);
		}
	}

	public boolean func_175667_e(BlockPos pos) {
		// Always true, because the whole map is in memory, whereas Minecraft answers whether the
		// chunk is loaded.
		return true;
	}

	public boolean func_190527_a(Block block, BlockPos pos, boolean skipCollisionCheck, EnumFacing side, Entity placer) {
		// Entity collisions are never checked, so the skip flag and placer are ignored; Minecraft
		// rejects a placement whose box an entity occupies unless told to skip.
		return func_180495_p(pos).func_177230_c().func_176200_f(this, pos) && block.func_176198_a(this, pos, side);
	}

	public boolean func_72838_d(Entity entity) {
		entity.field_70170_p = this;
		entity.field_71093_bK = field_73011_w.getDimension();
		field_72996_f.add(entity);
		if (entity instanceof EntityPlayer) field_73010_i.add((EntityPlayer) entity);
		return true;
	}

	public void func_72900_e(Entity entity) {
		entity.func_70106_y();
	}

	public Entity func_73045_a(int id) {
		for (Entity entity : field_72996_f) if (entity.func_145782_y() == id) return entity;
		return null;
	}

	public EntityPlayer func_152378_a(java.util.UUID id) {
		for (EntityPlayer player : field_73010_i) if (player.func_110124_au().equals(id)) return player;
		return null;
	}

	public void func_184133_a(EntityPlayer player, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch) {
		func_184148_a(player, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D, sound, category, volume, pitch);
	}

	/** Sounds are the speaker's business: nothing is played here. */
	public void func_184148_a(EntityPlayer player, double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch) {
	}

	/** The record playing at each position (events 1010). */
	public final Map<BlockPos, SoundEvent> records = new HashMap<BlockPos, SoundEvent>();

	public void func_180498_a(EntityPlayer player, int type, BlockPos pos, int data) {
		func_175718_b(type, pos, data);
	}

	/** Event 1010 starts the record whose item id is data (0: stops it); other events are only seen. */
	public void func_175718_b(int type, BlockPos pos, int data) {
		if (type == 1010) func_184149_a(pos, data == 0 ? null : ((net.minecraft.item.ItemRecord) net.minecraft.item.Item.func_150899_d(data)).func_185075_h());
	}

	public void func_184149_a(BlockPos pos, SoundEvent record) {
		if (record == null) records.remove(pos);
		else records.put(pos, record);
	}

	/** There is no light engine: light is not computed. */
	public boolean func_175664_x(BlockPos pos) {
		return true;
	}

	/** The whole world is one loaded chunk. */
	public boolean func_175668_a(BlockPos pos, boolean allowEmpty) {
		return true;
	}

	public net.minecraft.world.chunk.Chunk func_175726_f(BlockPos pos) {
		return new net.minecraft.world.chunk.Chunk(tiles);
	}

	public long func_72820_D() {
		return totalTime;
	}

	/** The height of the world: no block is at or above it. */
	public int func_72800_K() {
		return 256;
	}

	/** One game tick: entities and ticking tile entities update, dead entities go. */
	public void tick() {
		totalTime++;
		for (Entity entity : new ArrayList<Entity>(field_72996_f)) if (!entity.field_70128_L) entity.func_70071_h_();
		for (int i = field_72996_f.size() - 1; i >= 0; i--) {
			if (field_72996_f.get(i).field_70128_L) field_73010_i.remove(field_72996_f.remove(i));
		}
		for (TileEntity te : new ArrayList<TileEntity>(field_147482_g)) {
			if (te instanceof ITickable && !te.func_145837_r()) ((ITickable) te).func_73660_a();
		}
	}
}
