// Stand-in for Minecraft's SPacketBlockChange: a block's new state.
package net.minecraft.network.play.server;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.network.Packet;
import net.minecraft.util.math.BlockPos;

public class SPacketBlockChange implements Packet<NetHandlerPlayClient> {
	public final BlockPos pos;
	public final IBlockState state;

	/**
	 * Takes the state itself; the game's version reads it from a world.
	 */
	public SPacketBlockChange(BlockPos pos, IBlockState state) {
		this.pos = pos;
		this.state = state;
	}

	@Override
	public void func_148833_a(NetHandlerPlayClient handler) {
		handler.func_147234_a(this);
	}
}
