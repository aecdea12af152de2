// Stand-in for Minecraft's TNT block (primed by the parts' own igniters here).
package net.minecraft.block;

import net.minecraft.block.material.Material;

/**
 * Lacks Minecraft's explode property and igniting.
 */
public class BlockTNT extends Block {
	public BlockTNT() {
		super(Material.field_151590_u);
	}
}
