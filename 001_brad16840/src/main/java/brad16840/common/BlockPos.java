/*
 * A plain, mutable triple of ints for the mod's messages, converted from the game's position type
 * by the second constructor and back by toVanilla.
 */
package brad16840.common;

/**
 * The mod's own block position, sent in messages as three ints. It is kept apart from the
 * game's BlockPos, which toVanilla gives back.
 */
public class BlockPos {
	public int x;
	public int y;
	public int z;

	public BlockPos(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public BlockPos(net.minecraft.util.math.BlockPos pos) {
		this(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
	}

	public net.minecraft.util.math.BlockPos toVanilla() {
		return new net.minecraft.util.math.BlockPos(x, y, z);
	}
}
