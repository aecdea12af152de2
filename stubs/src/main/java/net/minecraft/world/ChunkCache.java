// Stand-in for Minecraft's ChunkCache: a read-only view of a world for rendering.
package net.minecraft.world;

import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

public class ChunkCache implements IBlockAccess {
	public final World field_72815_e;

	public ChunkCache(World world) {
		this.field_72815_e = world;
	}

	@Override
	public IBlockState func_180495_p(BlockPos pos) {
		// Reads the whole live world; Minecraft's cache covers only a chunk region.
		return field_72815_e.func_180495_p(pos);
	}

	@Override
	public TileEntity func_175625_s(BlockPos pos) {
		return field_72815_e.func_175625_s(pos);
	}

	@Override
	public boolean func_175623_d(BlockPos pos) {
		return field_72815_e.func_175623_d(pos);
	}
}
