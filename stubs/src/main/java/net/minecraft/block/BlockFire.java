// Stand-in for Minecraft's fire block: replaceable, drops nothing (it does not spread here).
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;

/**
 * Unlike Minecraft's fire, this collides as a full opaque cube.
 */
public class BlockFire extends Block {
	public BlockFire() {
		super(Material.field_151581_o);
	}

	@Override
	public int func_149745_a(Random random) {
		return 0;
	}
}
