// Stand-in for Minecraft's EntityLivingBase: a living entity with what it holds and wears.
package net.minecraft.entity;

import java.util.Random;

import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity {
	public EntityLivingBase(World world) {
		super(world);
	}

	public abstract ItemStack func_184582_a(EntityEquipmentSlot slot);

	public abstract void func_184201_a(EntityEquipmentSlot slot, ItemStack stack);

	public ItemStack func_184586_b(EnumHand hand) {
		return func_184582_a(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND);
	}

	public void func_184611_a(EnumHand hand, ItemStack stack) {
		func_184201_a(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND, stack);
	}

	public ItemStack func_184614_ca() {
		return func_184586_b(EnumHand.MAIN_HAND);
	}

	public ItemStack func_184592_cb() {
		return func_184586_b(EnumHand.OFF_HAND);
	}

	/** A living entity's tick moves it by its motion. */
	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		// Plain motion only here, with no gravity, friction or AI steps as in Minecraft's living
		// tick.
		func_70091_d(MoverType.SELF, field_70159_w, field_70181_x, field_70179_y);
	}

	public Random func_70681_au() {
		return field_70146_Z;
	}
}
