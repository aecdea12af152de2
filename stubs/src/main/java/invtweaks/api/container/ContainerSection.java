// Stand-in for the Inventory Tweaks API: the kinds of slot sections a container reports.
package invtweaks.api.container;

public enum ContainerSection {
	INVENTORY, INVENTORY_HOTBAR, INVENTORY_NOT_HOTBAR, CHEST, CRAFTING_IN, CRAFTING_IN_PERSISTENT, CRAFTING_OUT, ARMOR, FURNACE_IN, FURNACE_OUT, FURNACE_FUEL, ENCHANTMENT, BREWING_BOTTLES, BREWING_INGREDIENT
}
