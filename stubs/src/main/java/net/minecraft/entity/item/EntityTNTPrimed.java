// Stand-in for Minecraft's primed TNT: counts its fuse down and is gone (the explosion is not simulated here).
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityTNTPrimed extends Entity {
	private EntityLivingBase tntPlacedBy;
	private int fuse = 80;

	public EntityTNTPrimed(World world) {
		super(world);
	}

	public EntityTNTPrimed(World world, double x, double y, double z, EntityLivingBase igniter) {
		this(world);
		func_70107_b(x, y, z);
		this.tntPlacedBy = igniter;
	}

	public EntityLivingBase func_94083_c() {
		return tntPlacedBy;
	}

	public int func_184536_l() {
		return fuse;
	}

	@Override
	public void func_70071_h_() {
		// It neither moves nor falls here while the fuse burns, unlike Minecraft's primed TNT.
		if (--fuse <= 0) func_70106_y();
	}

	@Override
	protected void func_70088_a() {
	}

	@Override
	protected void func_70037_a(NBTTagCompound compound) {
		fuse = compound.func_74765_d("Fuse");
	}

	@Override
	protected void func_70014_b(NBTTagCompound compound) {
		compound.func_74777_a("Fuse", (short) fuse);
	}
}
