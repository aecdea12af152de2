/*
 * Pickaxe built from the given tool material, with a fixed translation key and a tooltip that
 * reports the configured bonus efficiency. Repair accepts the vulcanite item before deferring to
 * the superclass, matching the axe and shovel.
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
import net.minecraft.item.Item;
import net.minecraft.item.ItemPickaxe;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemVulcanitePickaxe extends ItemPickaxe {

	public ItemVulcanitePickaxe(String name, Item.ToolMaterial material, CreativeTabs tab) {
		super(material);
		
		this.setRegistryName(name);
		this.func_77637_a(tab);

	}

	@Override
	public String func_77667_c(ItemStack stack) {
		return "item." + Vulcanite.RESOURCE_PREFIX + "vulcanite_pickaxe";
	}

	@Override
	public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
		// Shift held shows the efficiency bonus from Properties.Tools; without it, the base line
		// plus the shift hint.
		if (GuiScreen.func_146272_n()) {
			tooltip.add(I18n.func_135052_a(Tooltips.Tool.adv_bonusEfficiency, Properties.Tools.bonusEfficiency));
		} else {
			tooltip.add(I18n.func_135052_a(Tooltips.Tool.base_bonusEfficiency));
			tooltip.add(I18n.func_135052_a(Tooltips.General.shiftForMore));
		}
	}

	@Override
	public boolean func_82789_a(ItemStack toRepair, ItemStack repair) {
        // Durability is ignored when matching the repair stack, so even a damaged vulcanite-item
        // stack counts; other stacks go to the superclass rule.
        return ItemStack.func_185132_d(repair, new ItemStack(ModItems.vulcaniteItem)) ? true : super.func_82789_a(toRepair, repair);
	}
}
