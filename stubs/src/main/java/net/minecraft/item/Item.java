// Stand-in for Minecraft's Item: an item type with stack size, durability, creative tab, names, use and tooltip hooks.
package net.minecraft.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Item extends IForgeRegistryEntry.Impl<Item> {
	static final Map<Block, Item> BLOCK_TO_ITEM = new HashMap<Block, Item>();

	protected int field_77777_bU = 64;
	private int maxDamage;
	protected boolean field_77787_bX;
	protected boolean field_77789_bW;
	private CreativeTabs tabToDisplayOn;
	private String unlocalizedName;

	public static int func_150891_b(Item item) {
		return item == null ? 0 : ForgeRegistries.ITEMS.getID(item);
	}

	public static Item func_150899_d(int id) {
		return ForgeRegistries.ITEMS.getValue(id);
	}

	public static Item func_150898_a(Block block) {
		Item item = BLOCK_TO_ITEM.get(block);
		return item == null ? net.minecraft.init.Items.field_190931_a : item;
	}

	public static Item func_111206_d(String id) {
		// This stub looks the item up only by name; the game's method also accepts a numeric id
		// string.
		return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
	}

	public Item func_77625_d(int maxStackSize) {
		field_77777_bU = maxStackSize;
		return this;
	}

	public int func_77639_j() {
		return field_77777_bU;
	}

	public int getItemStackLimit(ItemStack stack) {
		return func_77639_j();
	}

	public Item func_77656_e(int maxDamage) {
		this.maxDamage = maxDamage;
		return this;
	}

	public int func_77612_l() {
		return maxDamage;
	}

	public int getMaxDamage(ItemStack stack) {
		return func_77612_l();
	}

	public boolean func_77645_m() {
		return maxDamage > 0 && (!field_77787_bX || field_77777_bU == 1);
	}

	public Item func_77627_a(boolean hasSubtypes) {
		field_77787_bX = hasSubtypes;
		return this;
	}

	public boolean func_77614_k() {
		return field_77787_bX;
	}

	public int func_77647_b(int damage) {
		return 0;
	}

	public Item func_77664_n() {
		field_77789_bW = true;
		return this;
	}

	public Item func_77637_a(CreativeTabs tab) {
		tabToDisplayOn = tab;
		return this;
	}

	public CreativeTabs func_77640_w() {
		return tabToDisplayOn;
	}

	public CreativeTabs[] getCreativeTabs() {
		return new CreativeTabs[] {func_77640_w()};
	}

	protected boolean func_194125_a(CreativeTabs tab) {
		for (CreativeTabs t : getCreativeTabs()) if (t == tab) return true;
		return tab == CreativeTabs.field_78027_g && func_77640_w() != null;
	}

	public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> items) {
		if (func_194125_a(tab)) items.add(new ItemStack(this));
	}

	public Item func_77655_b(String name) {
		unlocalizedName = name;
		return this;
	}

	public String func_77658_a() {
		return "item." + unlocalizedName;
	}

	public String func_77667_c(ItemStack stack) {
		return func_77658_a();
	}

	public String func_77657_g(ItemStack stack) {
		return func_77667_c(stack);
	}

	@SuppressWarnings("deprecation")
	public String func_77653_i(ItemStack stack) {
		return I18n.func_74838_a(func_77657_g(stack) + ".name").trim();
	}

	public EnumActionResult onItemUseFirst(EntityPlayer player, World world, BlockPos pos, EnumFacing side, float hitX, float hitY, float hitZ, EnumHand hand) {
		return EnumActionResult.PASS;
	}

	public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
		return EnumActionResult.PASS;
	}

	/** A stack of this item broke a block; true when the item took it into account. */
	public boolean func_179218_a(ItemStack stack, World world, net.minecraft.block.state.IBlockState state, BlockPos pos, net.minecraft.entity.EntityLivingBase entity) {
		return false;
	}

	/** A stack of this item hit an entity; true when the item took it into account. */
	public boolean func_77644_a(ItemStack stack, net.minecraft.entity.EntityLivingBase target, net.minecraft.entity.EntityLivingBase attacker) {
		return false;
	}

	public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
		return new ActionResult<ItemStack>(EnumActionResult.PASS, player.func_184586_b(hand));
	}

	public void func_77663_a(ItemStack stack, World world, Entity entity, int slot, boolean selected) {
	}

	public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag flag) {
	}

	/** Forge: whether the stack may be worn in the armour slot. */
	public boolean isValidArmor(ItemStack stack, net.minecraft.inventory.EntityEquipmentSlot armorType, Entity entity) {
		// This stub accepts only an ItemArmor of the matching type; Forge goes by the game's
		// equipment-slot lookup, so a pumpkin, a skull or elytra can be worn too.
		return this instanceof ItemArmor && ((ItemArmor) this).field_77881_a == armorType;
	}

	/** Forge: a font for the stack's tooltip; null for the game's own. */
	public net.minecraft.client.gui.FontRenderer getFontRenderer(ItemStack stack) {
		return null;
	}

	public boolean func_82789_a(ItemStack toRepair, ItemStack repair) {
		return false;
	}

	@Override
	public String toString() {
		return "Item{" + getRegistryName() + "}";
	}

	/** A tool material (an enum in the game; Forge adds to it through EnumHelper). */
	public static class ToolMaterial {
		private final String name;
		private final int harvestLevel, maxUses, enchantability;
		private final float efficiency, attackDamage;
		private ItemStack repairMaterial = ItemStack.field_190927_a;

		public ToolMaterial(String name, int harvestLevel, int maxUses, float efficiency, float attackDamage, int enchantability) {
			this.name = name;
			this.harvestLevel = harvestLevel;
			this.maxUses = maxUses;
			this.efficiency = efficiency;
			this.attackDamage = attackDamage;
			this.enchantability = enchantability;
		}

		public int func_77997_a() {
			return maxUses;
		}

		public float func_77998_b() {
			return efficiency;
		}

		public float func_78000_c() {
			return attackDamage;
		}

		public int func_77996_d() {
			return harvestLevel;
		}

		public int func_77995_e() {
			return enchantability;
		}

		public ToolMaterial setRepairItem(ItemStack stack) {
			// This stub replaces an earlier repair item without complaint; Forge throws when a
			// repair item is already set or when the material is one of the game's own.
			repairMaterial = stack;
			return this;
		}

		/**
		 * This stub returns empty until setRepairItem is called; Forge gives the game's own
		 * materials their repair items even without that call.
		 */
		public ItemStack getRepairItemStack() {
			return repairMaterial;
		}

		public String name() {
			return name;
		}
	}
}
