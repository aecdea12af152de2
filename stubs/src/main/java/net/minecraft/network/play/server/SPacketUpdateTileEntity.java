// Stand-in for Minecraft's SPacketUpdateTileEntity: a tile entity's data for the client.
package net.minecraft.network.play.server;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.Packet;
import net.minecraft.util.math.BlockPos;

public class SPacketUpdateTileEntity implements Packet<NetHandlerPlayClient> {
	private final BlockPos blockPos;
	private final int tileEntityType;
	private final NBTTagCompound nbt;

	public SPacketUpdateTileEntity(BlockPos pos, int type, NBTTagCompound compound) {
		this.blockPos = pos;
		this.tileEntityType = type;
		// Copied here; Minecraft keeps the given compound.
		this.nbt = compound.func_74737_b();
	}

	public BlockPos func_179823_a() {
		return blockPos;
	}

	public int func_148853_f() {
		return tileEntityType;
	}

	public NBTTagCompound func_148857_g() {
		return nbt;
	}

	@Override
	public void func_148833_a(NetHandlerPlayClient handler) {
		handler.func_147273_a(this);
	}
}
