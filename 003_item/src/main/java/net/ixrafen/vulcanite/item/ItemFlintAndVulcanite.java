/*
 * Flint-and-steel variant that primes TNT directly when used on it, and otherwise keeps the
 * lighting behaviour inherited from ItemFlintAndSteel. The use hook spawns a lit EntityTNTPrimed
 * on the server side, clears the clicked block and wears the held stack. Durability and tooltip
 * values come from the shared Properties and Tooltips tables.
 */
package net.ixrafen.vulcanite.item;

import java.util.List;

import javax.annotation.Nullable;

import net.ixrafen.vulcanite.Vulcanite;
import net.ixrafen.vulcanite.lib.Properties;
import net.ixrafen.vulcanite.lib.Tooltips;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.item.ItemFlintAndSteel;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class ItemFlintAndVulcanite extends ItemFlintAndSteel
{

	public ItemFlintAndVulcanite(String name, Item.ToolMaterial material, CreativeTabs tab) {
		super();
		
		// Durability comes from Properties.FlintAndVulcanite.maxUses and replaces whatever limit
		// the superclass constructor set.
		this.func_77656_e(Properties.FlintAndVulcanite.maxUses);
		this.func_77637_a(tab);
		this.setRegistryName(name);				
	}
	
	/**
	 * The key ignores the stack, so every stack shares one translation key built from the mod
	 * prefix.
	 */
	@Override
	public String func_77667_c(ItemStack stack) {
		return "item." + Vulcanite.RESOURCE_PREFIX + "flint_and_vulcanite";
	}
	
	@Override
	public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
		// With shift held, the configured fire seconds and use damage are formatted into the
		// detailed lines; otherwise a short line and the shift hint are shown.
		if (GuiScreen.func_146272_n()) {
			tooltip.add(I18n.func_135052_a(Tooltips.FlintAndVulcanite.adv_setOnFire, Properties.FlintAndVulcanite.secondsOnFire));
			tooltip.add(I18n.func_135052_a(Tooltips.FlintAndVulcanite.adv_damageOnUse, Properties.FlintAndVulcanite.damageOnUse));
		} else {
			tooltip.add(I18n.func_135052_a(Tooltips.FlintAndVulcanite.base_setOnFire));
			tooltip.add(I18n.func_135052_a(Tooltips.General.shiftForMore));
		}
	}

    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World worldIn, BlockPos pos, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ)
    {
        // Only a click on this one block is handled here; any other block goes to the superclass
        // handler below.
        if (worldIn.func_180495_p(pos).func_177230_c() == Blocks.field_150335_W)
        {        	
        	if (!worldIn.field_72995_K) {
        		// The entity and its sound are created only in the non-remote world; the +0.5
        		// offsets centre it on the block in x and z, so a block at (3, 64, -2) primes at
        		// (3.5, 64, -1.5).
        		EntityTNTPrimed entitytntprimed = new EntityTNTPrimed(worldIn, pos.func_177958_n() + 0.5F, pos.func_177956_o(), pos.func_177952_p() + 0.5F, player);
        		worldIn.func_72838_d(entitytntprimed);
        		worldIn.func_184148_a(null, entitytntprimed.field_70165_t, entitytntprimed.field_70163_u, entitytntprimed.field_70161_v, SoundEvents.field_187904_gd, SoundCategory.BLOCKS, 1.0F, 1.0F);
        	}
			// Clearing the block and wearing the stack by one point run on both sides, outside the
			// check above, before SUCCESS is returned.
			worldIn.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 11);

			player.func_184586_b(hand).func_77972_a(1, player);
        	
            return EnumActionResult.SUCCESS;
        }
        else
        {
            return super.func_180614_a(player, worldIn, pos, hand, facing, hitX, hitY, hitZ);
        }
    }

}
