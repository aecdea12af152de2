// Stand-in for Minecraft's ClickType: the kinds of slot clicks.
package net.minecraft.inventory;

public enum ClickType {
	PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL
}
