// Stand-in for Minecraft's EntityPlayer: a player with a profile, inventory, containers and capabilities.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.internal.FMLNetworkHandler;

public abstract class EntityPlayer extends EntityLivingBase {
	public InventoryPlayer field_71071_by = new InventoryPlayer(this);
	public Container field_71069_bz;
	public Container field_71070_bA;
	public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
	private final GameProfile gameProfile;

	public EntityPlayer(World world, GameProfile profile) {
		super(world);
		this.gameProfile = profile;
		this.field_96093_i = profile.getId();
		this.field_71069_bz = new ContainerPlayer(field_71071_by, !world.field_72995_K, this);
		this.field_71070_bA = field_71069_bz;
	}

	public GameProfile func_146103_bH() {
		return gameProfile;
	}

	@Override
	public String func_70005_c_() {
		return gameProfile.getName();
	}

	@Override
	public ItemStack func_184582_a(EntityEquipmentSlot slot) {
		if (slot == EntityEquipmentSlot.MAINHAND) return field_71071_by.func_70448_g();
		if (slot == EntityEquipmentSlot.OFFHAND) return field_71071_by.field_184439_c.get(0);
		return field_71071_by.field_70460_b.get(slot.func_188454_b());
	}

	@Override
	public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) {
		if (slot == EntityEquipmentSlot.MAINHAND) field_71071_by.field_70462_a.set(field_71071_by.field_70461_c, stack);
		else if (slot == EntityEquipmentSlot.OFFHAND) field_71071_by.field_184439_c.set(0, stack);
		else field_71071_by.field_70460_b.set(slot.func_188454_b(), stack);
	}

	/** The player attacks with the held stack: it wears on a living target; PlayerDestroyItemEvent when it is used up. */
	public void func_71059_n(net.minecraft.entity.Entity target) {
		ItemStack held = func_184614_ca(), copy = held.func_77946_l();
		if (!(target instanceof EntityLivingBase) || held.func_190926_b()) return;
		// Only the held stack's wear happens here, while Minecraft also deals damage and knockback
		// and posts AttackEntityEvent.
		held.func_77961_a((EntityLivingBase) target, this);
		if (held.func_190926_b()) {
			func_184611_a(net.minecraft.util.EnumHand.MAIN_HAND, ItemStack.field_190927_a);
			net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerDestroyItemEvent(this, copy, net.minecraft.util.EnumHand.MAIN_HAND));
		}
	}

	public boolean func_175151_a(BlockPos pos, EnumFacing facing, ItemStack stack) {
		return field_71075_bZ.field_75099_e;
	}

	public boolean func_184812_l_() {
		return field_71075_bZ.field_75098_d;
	}

	public boolean func_175149_v() {
		return false;
	}

	/** Drops the stack in front of the player. */
	public EntityItem func_71019_a(ItemStack stack, boolean traceItem) {
		if (stack.func_190926_b()) return null;
		// No toss motion, ItemTossEvent or thrower name here, and traceItem is ignored.
		EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u + 1.32D, field_70161_v, stack);
		item.func_174867_a(40);
		if (!field_70170_p.field_72995_K) field_70170_p.func_72838_d(item);
		return item;
	}

	/** Drops the stack, scattered around the player when dropAround is set. */
	public EntityItem func_146097_a(ItemStack stack, boolean dropAround, boolean traceItem) {
		EntityItem item = func_71019_a(stack, traceItem);
		if (item != null && dropAround) {
			// Each axis draws its own length and angle here and motion Y stays 0, while Minecraft
			// uses one length and one angle for both axes and sets motion Y to 0.2.
			item.field_70159_w = field_70146_Z.nextFloat() * 0.5F * -Math.sin(field_70146_Z.nextFloat() * Math.PI * 2);
			item.field_70179_y = field_70146_Z.nextFloat() * 0.5F * Math.cos(field_70146_Z.nextFloat() * Math.PI * 2);
		}
		return item;
	}

	/** A player's tick, between the start and end PlayerTickEvent: on the server it picks up item entities within a block. */
	@Override
	public void func_70071_h_() {
		net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.fml.common.gameevent.TickEvent.PlayerTickEvent(net.minecraftforge.fml.common.gameevent.TickEvent.Phase.START, this));
		super.func_70071_h_();
		if (!field_70170_p.field_72995_K) {
			for (net.minecraft.entity.Entity entity : new java.util.ArrayList<net.minecraft.entity.Entity>(field_70170_p.field_72996_f)) {
				// A sphere of radius 1 around the feet is used here, while Minecraft uses the
				// player's box grown by 1 sideways and 0.5 up and down, so an item 1.5 above the
				// feet is picked up there but not here.
				if (entity instanceof EntityItem && !entity.field_70128_L && entity.func_70092_e(field_70165_t, field_70163_u, field_70161_v) <= 1.0D) ((EntityItem) entity).func_70100_b_(this);
			}
		}
		net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.fml.common.gameevent.TickEvent.PlayerTickEvent(net.minecraftforge.fml.common.gameevent.TickEvent.Phase.END, this));
	}

	public void openGui(Object mod, int modGuiId, World world, int x, int y, int z) {
		FMLNetworkHandler.openGui(this, mod, modGuiId, world, x, y, z);
	}

	/** Closes the open container and goes back to the inventory. */
	public void func_71053_j() {
		field_71070_bA.func_75134_a(this);
		field_71070_bA = field_71069_bz;
	}

	@Override
	protected void func_70088_a() {
	}

	@Override
	protected void func_70037_a(NBTTagCompound compound) {
	}

	@Override
	protected void func_70014_b(NBTTagCompound compound) {
	}
}
