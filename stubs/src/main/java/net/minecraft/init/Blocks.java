// Stand-in for Minecraft's Blocks: the game's own blocks that the parts and the stand-in use.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockAir;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.BlockFire;
import net.minecraft.block.BlockTNT;
import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.world.World;

public class Blocks {
	public static final Block field_150350_a = block("air", new BlockAir());
	/**
	 * Stone, dirt, crafting table, clay, tall grass and snow layer are plain Blocks in this stub,
	 * while the game gives each its own Block subclass and behaviour.
	 */
	public static final Block field_150348_b = block("stone", new Block(Material.field_151576_e));
	public static final Block field_150346_d = block("dirt", new Block(Material.field_151578_c));
	public static final Block field_150335_W = block("tnt", new BlockTNT());
	public static final Block field_150480_ab = block("fire", new BlockFire());
	public static final Block field_150462_ai = block("crafting_table", new Block(Material.field_151575_d));
	public static final Block field_150486_ae = block("chest", new BlockContainer(Material.field_151575_d) {
		public TileEntity func_149915_a(World world, int meta) {
			return new TileEntityChest();
		}
	});
	public static final Block field_150435_aG = block("clay", new Block(Material.field_151578_c));
	public static final Block field_150329_H = block("tallgrass", new Block(Material.field_151582_l));
	public static final Block field_150431_aC = block("snow_layer", new Block(Material.field_151582_l));

	private static Block block(String name, Block block) {
		return block.func_149663_c(name).setRegistryName("minecraft", name);
	}
}
