// Stand-in for Minecraft's ItemSign: the sign item.
package net.minecraft.item;

public class ItemSign extends Item {
	public ItemSign() {
		// Unlike the game's sign, this one sets no creative tab and places nothing when used on a
		// block.
		func_77625_d(16);
	}
}
