// Stand-in for Minecraft's EntityItem: a dropped stack lying in the world.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityItem extends Entity {
	private ItemStack item = ItemStack.field_190927_a;
	private int pickupDelay;

	public EntityItem(World world) {
		super(world);
	}

	public EntityItem(World world, double x, double y, double z, ItemStack stack) {
		this(world);
		func_70107_b(x, y, z);
		this.item = stack;
	}

	public ItemStack func_92059_d() {
		return item;
	}

	public void func_92058_a(ItemStack stack) {
		item = stack;
	}

	public void func_174869_p() {
		pickupDelay = 10;
	}

	public void func_174867_a(int ticks) {
		pickupDelay = ticks;
	}

	public boolean func_174874_s() {
		return pickupDelay > 0;
	}

	@Override
	public void func_70071_h_() {
		if (pickupDelay > 0) pickupDelay--;
		if (item.func_190926_b()) func_70106_y();
	}

	@Override
	protected void func_70088_a() {
	}

	@Override
	protected void func_70037_a(NBTTagCompound compound) {
		item = new ItemStack(compound.func_74775_l("Item"));
		pickupDelay = compound.func_74765_d("PickupDelay");
	}

	@Override
	protected void func_70014_b(NBTTagCompound compound) {
		compound.func_74782_a("Item", item.func_77955_b(new NBTTagCompound()));
		compound.func_74777_a("PickupDelay", (short) pickupDelay);
	}
}
