// Stand-in for Minecraft's FixTypes: the kinds of saved data a data fix applies to.
package net.minecraft.util.datafix;

public enum FixTypes {
	/**
	 * Only BLOCK_ENTITY exists here; Minecraft's enum lists every kind of saved data.
	 */
	BLOCK_ENTITY;
}
