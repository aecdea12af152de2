// Stand-in for Minecraft's ItemDye: the sixteen dyes, one metadata each.
package net.minecraft.item;

public class ItemDye extends Item {
	public ItemDye() {
		func_77627_a(true);
		// No creative tab is set here; the game's dye goes in the materials tab.
		func_77656_e(0);
	}
}
