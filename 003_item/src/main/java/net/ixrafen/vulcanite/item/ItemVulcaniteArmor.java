/*
 * Armor piece whose translation key follows the name it was built with, so one class can serve
 * every slot. With shift held the tooltip shows the configured hot-source damage reduction;
 * otherwise it shows a short line and the shift hint. Any stack of ModItems.vulcaniteItem,
 * durability ignored, repairs it before the superclass rule is consulted.
 */
package net.ixrafen.vulcanite.item;

import java.util.List;

import javax.annotation.Nullable;

import net.ixrafen.vulcanite.Vulcanite;
import net.ixrafen.vulcanite.init.ModItems;
import net.ixrafen.vulcanite.lib.Properties;
import net.ixrafen.vulcanite.lib.Tooltips;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemVulcaniteArmor extends ItemArmor {
	
	/**
	 * Kept so the translation key matches the registry name passed to the constructor.
	 */
	private final String name;
	
	public ItemVulcaniteArmor(String name, ArmorMaterial materialIn, int renderIndexIn, EntityEquipmentSlot equipmentSlotIn) {
		super(materialIn, renderIndexIn, equipmentSlotIn);
		this.name = name;
		this.setRegistryName(name);
		// The creative tab is fixed here, unlike the tool classes, which take theirs as an
		// argument.
		this.func_77637_a(CreativeTabs.field_78037_j);
	}
	
	@Override
	public String func_77667_c(ItemStack stack) {
		return "item." + Vulcanite.RESOURCE_PREFIX + this.name;
	}
	
	@Override
	public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
		if (GuiScreen.func_146272_n()) {
			tooltip.add(I18n.func_135052_a(Tooltips.Armor.adv_damageReduction, Properties.Armor.hotSourceDamageReduction));
		} else {
			tooltip.add(I18n.func_135052_a(Tooltips.Armor.base_damageReduction));
			tooltip.add(I18n.func_135052_a(Tooltips.General.shiftForMore));
		}
	}
	
	@Override
	public boolean func_82789_a(ItemStack toRepair, ItemStack repair) {
        // A new comparison stack is built on each call.
        return ItemStack.func_185132_d(repair, new ItemStack(ModItems.vulcaniteItem)) ? true : super.func_82789_a(toRepair, repair);
	}
}
