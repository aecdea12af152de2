// Stand-in for Minecraft's ItemStack: item, count, damage and NBT; field_190927_a is the one empty stack.
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public final class ItemStack {
	public static final ItemStack field_190927_a = new ItemStack((Item) null);

	private final Item item;
	private int stackSize;
	private int itemDamage;
	private NBTTagCompound stackTagCompound;

	public ItemStack(Block block) {
		this(block, 1);
	}

	public ItemStack(Block block, int amount) {
		this(block, amount, 0);
	}

	public ItemStack(Block block, int amount, int meta) {
		this(Item.func_150898_a(block), amount, meta);
	}

	public ItemStack(Item item) {
		this(item, 1);
	}

	public ItemStack(Item item, int amount) {
		this(item, amount, 0);
	}

	public ItemStack(Item item, int amount, int meta) {
		this.item = item;
		this.stackSize = amount;
		this.itemDamage = Math.max(0, meta);
	}

	public ItemStack(NBTTagCompound tag) {
		this(Item.func_111206_d(tag.func_74779_i("id")), tag.func_74771_c("Count"), tag.func_74765_d("Damage"));
		if (tag.func_150297_b("tag", 10)) stackTagCompound = tag.func_74775_l("tag").func_74737_b();
	}

	public boolean func_190926_b() {
		return this == field_190927_a || item == null || item == Items.field_190931_a || stackSize <= 0 || itemDamage < -32768 || itemDamage > 65535;
	}

	public Item func_77973_b() {
		return func_190926_b() ? Items.field_190931_a : item;
	}

	public int func_190916_E() {
		return func_190926_b() ? 0 : stackSize;
	}

	public void func_190920_e(int size) {
		stackSize = size;
	}

	public void func_190917_f(int amount) {
		func_190920_e(stackSize + amount);
	}

	public void func_190918_g(int amount) {
		func_190917_f(-amount);
	}

	public ItemStack func_77979_a(int amount) {
		int n = Math.min(amount, stackSize);
		ItemStack split = func_77946_l();
		split.func_190920_e(n);
		func_190918_g(n);
		return split;
	}

	public int func_77976_d() {
		return func_77973_b().getItemStackLimit(this);
	}

	public boolean func_77985_e() {
		return func_77976_d() > 1 && (!func_77984_f() || !func_77951_h());
	}

	public boolean func_77981_g() {
		return func_77973_b().func_77614_k();
	}

	public int func_77952_i() {
		return itemDamage;
	}

	public int func_77960_j() {
		return itemDamage;
	}

	public void func_77964_b(int damage) {
		itemDamage = Math.max(0, damage);
	}

	public int func_77958_k() {
		return func_77973_b().getMaxDamage(this);
	}

	public boolean func_77984_f() {
		// Unlike the game, a stack whose tag sets Unbreakable still counts as damageable here.
		return !func_190926_b() && func_77973_b().func_77645_m();
	}

	public boolean func_77951_h() {
		return func_77984_f() && itemDamage > 0;
	}

	/** Adds damage; true when the stack is used up by it. */
	public boolean func_96631_a(int amount, Random random, net.minecraft.entity.player.EntityPlayerMP player) {
		// Unlike the game, the random source and player are ignored, so Unbreaking never spares a
		// point of damage and no durability trigger fires.
		if (!func_77984_f() || amount <= 0) return false;
		func_77964_b(itemDamage + amount);
		return itemDamage > func_77958_k();
	}

	public void func_77972_a(int amount, EntityLivingBase entity) {
		if ((entity instanceof EntityPlayer && ((EntityPlayer) entity).field_71075_bZ.field_75098_d) || !func_77984_f()) return;
		// The game also shows the breaking animation and counts a broken-item statistic when this
		// returns true; the stub only shrinks the stack and resets damage.
		if (func_96631_a(amount, entity.func_70681_au(), null)) {
			func_190918_g(1);
			itemDamage = 0;
		}
	}

	/** Whether the stack carries enchantments ("ench"). */
	public boolean func_77948_v() {
		return func_77942_o() && func_77978_p().func_150295_c("ench", 10).func_74745_c() > 0;
	}

	public boolean func_77942_o() {
		return !func_190926_b() && stackTagCompound != null;
	}

	public NBTTagCompound func_77978_p() {
		return stackTagCompound;
	}

	public void func_77982_d(NBTTagCompound tag) {
		stackTagCompound = tag;
	}

	public NBTTagCompound func_190925_c(String key) {
		if (stackTagCompound == null) stackTagCompound = new NBTTagCompound();
		if (!stackTagCompound.func_150297_b(key, 10)) stackTagCompound.func_74782_a(key, new NBTTagCompound());
		return stackTagCompound.func_74775_l(key);
	}

	public NBTTagCompound func_77955_b(NBTTagCompound tag) {
		ResourceLocation name = func_77973_b().getRegistryName();
		tag.func_74778_a("id", name == null ? "minecraft:air" : name.toString());
		tag.func_74774_a("Count", (byte) stackSize);
		tag.func_74777_a("Damage", (short) itemDamage);
		if (stackTagCompound != null) tag.func_74782_a("tag", stackTagCompound.func_74737_b());
		return tag;
	}

	public ItemStack func_77946_l() {
		if (func_190926_b()) return field_190927_a;
		ItemStack copy = new ItemStack(item, stackSize, itemDamage);
		if (stackTagCompound != null) copy.stackTagCompound = stackTagCompound.func_74737_b();
		return copy;
	}

	public boolean func_77969_a(ItemStack other) {
		return !other.func_190926_b() && item == other.item && itemDamage == other.itemDamage;
	}

	public boolean func_185136_b(ItemStack other) {
		return !func_77984_f() ? func_77969_a(other) : !other.func_190926_b() && item == other.item;
	}

	public static boolean func_179545_c(ItemStack a, ItemStack b) {
		return a == b || (!a.func_190926_b() && !b.func_190926_b() && a.func_77969_a(b));
	}

	public static boolean func_185132_d(ItemStack a, ItemStack b) {
		return a == b || (!a.func_190926_b() && !b.func_190926_b() && a.func_185136_b(b));
	}

	public static boolean func_77970_a(ItemStack a, ItemStack b) {
		if (a.func_190926_b() && b.func_190926_b()) return true;
		if (a.func_190926_b() || b.func_190926_b()) return false;
		return a.stackTagCompound == null ? b.stackTagCompound == null : a.stackTagCompound.equals(b.stackTagCompound);
	}

	public static boolean func_77989_b(ItemStack a, ItemStack b) {
		if (a.func_190926_b() && b.func_190926_b()) return true;
		return !a.func_190926_b() && !b.func_190926_b() && a.stackSize == b.stackSize && a.func_77969_a(b) && func_77970_a(a, b);
	}

	public String func_77977_a() {
		return func_77973_b().func_77667_c(this);
	}

	public boolean func_82837_s() {
		return stackTagCompound != null && stackTagCompound.func_74775_l("display").func_150297_b("Name", 8);
	}

	public String func_82833_r() {
		return func_82837_s() ? stackTagCompound.func_74775_l("display").func_74779_i("Name") : func_77973_b().func_77653_i(this);
	}

	public ItemStack func_151001_c(String name) {
		func_190925_c("display").func_74778_a("Name", name);
		return this;
	}

	/** The lines shown when hovering the stack: its name, then the item's own information. */
	public List<String> func_82840_a(EntityPlayer player, ITooltipFlag flag) {
		// The game's tooltip also adds enchantments, lore, attribute modifiers and, in advanced
		// mode, the item id and durability; this stub lists only the name and the item's own
		// lines.
		List<String> list = new ArrayList<String>();
		list.add(func_82833_r());
		func_77973_b().func_77624_a(this, player == null ? null : player.field_70170_p, list, flag);
		return list;
	}

	public EnumActionResult func_179546_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ) {
		// The game also counts a use statistic on SUCCESS and, on the server, routes the call
		// through Forge's placement hook; this stub calls the item directly.
		return func_77973_b().func_180614_a(player, world, pos, hand, side, hitX, hitY, hitZ);
	}

	/** The stack broke a block. */
	public void func_179548_a(World world, net.minecraft.block.state.IBlockState state, BlockPos pos, EntityPlayer player) {
		func_77973_b().func_179218_a(this, world, state, pos, player);
	}

	/** The stack hit an entity. */
	public void func_77961_a(EntityLivingBase target, EntityPlayer player) {
		func_77973_b().func_77644_a(this, target, player);
	}

	public ActionResult<ItemStack> func_77957_a(World world, EntityPlayer player, EnumHand hand) {
		return func_77973_b().func_77659_a(world, player, hand);
	}

	@Override
	public String toString() {
		return stackSize + "x" + func_77973_b().func_77658_a() + "@" + itemDamage;
	}
}
