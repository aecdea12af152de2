// Stand-in for Minecraft's Entity: a thing in a world with an id, position, rotation and NBT form.
package net.minecraft.entity;

import java.util.Random;
import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagDouble;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public abstract class Entity implements ICommandSender {
	private static int nextEntityID;

	private int entityId;
	public World field_70170_p;
	public double field_70165_t, field_70163_u, field_70161_v;
	public double field_70159_w, field_70181_x, field_70179_y;
	public float field_70177_z, field_70125_A;
	public boolean field_70128_L;
	public boolean field_70122_E;
	/** Width and height of the entity's box. */
	public float field_70130_N = 0.6F, field_70131_O = 1.8F;
	/** Set by a web the entity is in; the next move is slowed and clears it. */
	protected boolean field_70134_J;
	public int field_71093_bK;
	protected Random field_70146_Z = new Random();
	protected UUID field_96093_i = UUID.randomUUID();
	private boolean sneaking;
	private Entity ridingEntity;

	public Entity(World world) {
		this.entityId = nextEntityID++;
		this.field_70170_p = world;
		func_70088_a();
	}

	protected abstract void func_70088_a();

	protected abstract void func_70037_a(NBTTagCompound compound);

	protected abstract void func_70014_b(NBTTagCompound compound);

	public int func_145782_y() {
		return entityId;
	}

	public void func_145769_d(int id) {
		entityId = id;
	}

	public UUID func_110124_au() {
		return field_96093_i;
	}

	public void func_70106_y() {
		field_70128_L = true;
	}

	public boolean func_70089_S() {
		return !field_70128_L;
	}

	/**
	 * No bounding box is kept here, while Minecraft's version of this method also moves the
	 * entity's box to the new position.
	 */
	public void func_70107_b(double x, double y, double z) {
		field_70165_t = x;
		field_70163_u = y;
		field_70161_v = z;
	}

	public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
		func_70107_b(x, y, z);
		field_70177_z = yaw;
		field_70125_A = pitch;
	}

	/** The horizontal direction the entity looks in. */
	public net.minecraft.util.EnumFacing func_174811_aO() {
		return net.minecraft.util.EnumFacing.func_176733_a(field_70177_z);
	}

	/** Forge: what pick-block gives for this entity. */
	public net.minecraft.item.ItemStack getPickedResult(net.minecraft.util.math.RayTraceResult target) {
		// Always empty here, while Forge gives an item for some entities, such as a spawn egg.
		return net.minecraft.item.ItemStack.field_190927_a;
	}

	public BlockPos func_180425_c() {
		return new BlockPos(field_70165_t, field_70163_u + 0.5D, field_70161_v);
	}

	public double func_70092_e(double x, double y, double z) {
		double dx = field_70165_t - x, dy = field_70163_u - y, dz = field_70161_v - z;
		return dx * dx + dy * dy + dz * dz;
	}

	/**
	 * Does nothing here, while Minecraft's entity tick handles fire, water, portals and more.
	 */
	public void func_70071_h_() {
	}

	/** Moves by the given distances, slowed if the last move ended in a web, then touches the blocks it is in. */
	public void func_70091_d(MoverType type, double x, double y, double z) {
		if (field_70134_J) {
			field_70134_J = false;
			x *= 0.25D;
			y *= 0.05000000074505806D;
			z *= 0.25D;
			field_70159_w = field_70181_x = field_70179_y = 0.0D;
		}
		// No collision here, so the entity goes the full distance, while Minecraft first clips the
		// move against block boxes.
		func_70107_b(field_70165_t + x, field_70163_u + y, field_70161_v + z);
		func_145775_I();
	}

	/** Each block the entity's box is in hears of it. */
	protected void func_145775_I() {
		double r = field_70130_N / 2.0D;
		BlockPos min = new BlockPos(field_70165_t - r + 0.001D, field_70163_u + 0.001D, field_70161_v - r + 0.001D);
		BlockPos max = new BlockPos(field_70165_t + r - 0.001D, field_70163_u + field_70131_O - 0.001D, field_70161_v + r - 0.001D);
		for (int x = min.func_177958_n(); x <= max.func_177958_n(); x++)
			for (int y = min.func_177956_o(); y <= max.func_177956_o(); y++)
				for (int z = min.func_177952_p(); z <= max.func_177952_p(); z++) {
					BlockPos pos = new BlockPos(x, y, z);
					net.minecraft.block.state.IBlockState state = field_70170_p.func_180495_p(pos);
					state.func_177230_c().func_180634_a(field_70170_p, pos, state, this);
				}
	}

	public void func_70110_aj() {
		field_70134_J = true;
	}

	public boolean func_70093_af() {
		return sneaking;
	}

	public void func_70095_a(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public Entity func_184187_bx() {
		return ridingEntity;
	}

	public boolean func_184218_aH() {
		return ridingEntity != null;
	}

	/**
	 * Always succeeds here and only records the ridden entity, while Minecraft can refuse a mount
	 * and also adds the rider to the mount's passenger list.
	 */
	public boolean func_184220_m(Entity entity) {
		ridingEntity = entity;
		return true;
	}

	public void func_184210_p() {
		ridingEntity = null;
	}

	/** Whether an entity of this world rides this one. */
	public boolean func_184207_aI() {
		for (Entity entity : field_70170_p.field_72996_f) if (entity.ridingEntity == this) return true;
		return false;
	}

	public void func_184226_ay() {
		for (Entity entity : field_70170_p.field_72996_f) if (entity.ridingEntity == this) entity.func_184210_p();
	}

	/**
	 * Only position and UUID are written here, while Minecraft also saves motion, rotation, fire,
	 * air and more.
	 */
	public NBTTagCompound func_189511_e(NBTTagCompound compound) {
		NBTTagList pos = new NBTTagList();
		pos.func_74742_a(new NBTTagDouble(field_70165_t));
		pos.func_74742_a(new NBTTagDouble(field_70163_u));
		pos.func_74742_a(new NBTTagDouble(field_70161_v));
		compound.func_74782_a("Pos", pos);
		compound.func_186854_a("UUID", field_96093_i);
		func_70014_b(compound);
		return compound;
	}

	public void func_70020_e(NBTTagCompound compound) {
		NBTTagList pos = compound.func_150295_c("Pos", 6);
		func_70107_b(((NBTTagDouble) pos.func_179238_g(0)).func_150286_g(), ((NBTTagDouble) pos.func_179238_g(1)).func_150286_g(), ((NBTTagDouble) pos.func_179238_g(2)).func_150286_g());
		if (compound.func_186855_b("UUID")) field_96093_i = compound.func_186857_a("UUID");
		func_70037_a(compound);
	}

	@Override
	public String func_70005_c_() {
		// The class name is used here, while Minecraft gives a custom name or the translated
		// entity name.
		return getClass().getSimpleName();
	}

	@Override
	public void func_145747_a(ITextComponent component) {
	}

	@Override
	public boolean func_70003_b(int permLevel, String commandName) {
		return permLevel <= 0;
	}

	@Override
	public World func_130014_f_() {
		return field_70170_p;
	}

	@Override
	public MinecraftServer func_184102_h() {
		return field_70170_p.func_73046_m();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + func_70005_c_() + "/" + entityId + ", x=" + field_70165_t + ", y=" + field_70163_u + ", z=" + field_70161_v + "]";
	}
}
