// Stand-in for Minecraft's Chunk: the stand-in's world is one chunk, so this is a view of the world's tile map.
package net.minecraft.world.chunk;

import java.util.Map;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

public class Chunk {
	private final Map<BlockPos, TileEntity> tiles;

	public Chunk(Map<BlockPos, TileEntity> tiles) {
		this.tiles = tiles;
	}

	/**
	 * Gives every tile entity of the world, not only those of one chunk as in Minecraft.
	 */
	public Map<BlockPos, TileEntity> func_177434_r() {
		return tiles;
	}
}
