// Stand-in for Minecraft's ItemAxe.
package net.minecraft.item;

public class ItemAxe extends ItemTool {
	protected ItemAxe(Item.ToolMaterial material, float damage, float speed) {
		// The game's axe uses damage as given, without this material bonus.
		super(damage, speed, material);
	}
}
