/*
 * Creates the tool and armour materials once as static fields, then, when Forge fires the item
 * registry event, builds every item and registers them in a single call. All tools share
 * VULCANITE_TOOL and all four armour pieces share VULCANITE_ARMOR. Only the base item is kept in a
 * field, and it is null until the event has run.
 */
package net.ixrafen.vulcanite.init;

import net.ixrafen.vulcanite.item.ItemFlintAndVulcanite;
import net.ixrafen.vulcanite.item.ItemVulcanite;
import net.ixrafen.vulcanite.item.ItemVulcaniteArmor;
import net.ixrafen.vulcanite.item.ItemVulcaniteAxe;
import net.ixrafen.vulcanite.item.ItemVulcaniteHoe;
import net.ixrafen.vulcanite.item.ItemVulcanitePickaxe;
import net.ixrafen.vulcanite.item.ItemVulcaniteShovel;
import net.ixrafen.vulcanite.item.ItemVulcaniteSword;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraftforge.common.util.EnumHelper;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Makes and registers every item. The registry names match the translation keys the item classes
 * build, so "vulcanite_axe" is registered as "vulcanite:vulcanite_axe".
 */
public class ModItems {

	/**
	 * Harvest level 3, 1200 uses, efficiency 9.0, 3.5 extra damage, enchantability 14.
	 */
	public static final Item.ToolMaterial VULCANITE_TOOL = EnumHelper.addToolMaterial("VULCANITE", 3, 1200, 9.0F, 3.5F, 14);
	/**
	 * Durability factor 30; reductions run feet, legs, chest, head, so boots 3, leggings 6,
	 * chestplate 8, helmet 3; enchantability 14 and toughness 1.0.
	 */
	public static final ItemArmor.ArmorMaterial VULCANITE_ARMOR = EnumHelper.addArmorMaterial("VULCANITE", "vulcanite:vulcanite", 30, new int[] {3, 6, 8, 3}, 14, SoundEvents.field_187725_r, 1.0F);

	public static Item vulcaniteItem;

	@SubscribeEvent
	public static void registerItems(RegistryEvent.Register<Item> event) {
		IForgeRegistry<Item> registry = event.getRegistry();
		vulcaniteItem = new ItemVulcanite("vulcanite", CreativeTabs.field_78035_l);
		// The tools share one creative tab and the sword another; of the armour, only the leggings
		// pass 1 as the third argument, the rest 0.
		registry.registerAll(
			vulcaniteItem,
			new ItemFlintAndVulcanite("flint_and_vulcanite", VULCANITE_TOOL, CreativeTabs.field_78040_i),
			new ItemVulcaniteAxe("vulcanite_axe", VULCANITE_TOOL, CreativeTabs.field_78040_i),
			new ItemVulcanitePickaxe("vulcanite_pickaxe", VULCANITE_TOOL, CreativeTabs.field_78040_i),
			new ItemVulcaniteShovel("vulcanite_shovel", VULCANITE_TOOL, CreativeTabs.field_78040_i),
			new ItemVulcaniteHoe("vulcanite_hoe", VULCANITE_TOOL, CreativeTabs.field_78040_i),
			new ItemVulcaniteSword("vulcanite_sword", VULCANITE_TOOL, CreativeTabs.field_78037_j),
			new ItemVulcaniteArmor("vulcanite_helmet", VULCANITE_ARMOR, 0, EntityEquipmentSlot.HEAD),
			new ItemVulcaniteArmor("vulcanite_chestplate", VULCANITE_ARMOR, 0, EntityEquipmentSlot.CHEST),
			new ItemVulcaniteArmor("vulcanite_leggings", VULCANITE_ARMOR, 1, EntityEquipmentSlot.LEGS),
			new ItemVulcaniteArmor("vulcanite_boots", VULCANITE_ARMOR, 0, EntityEquipmentSlot.FEET));
	}
}
