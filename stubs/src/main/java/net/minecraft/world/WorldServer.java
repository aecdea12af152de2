// Stand-in for Minecraft's WorldServer: a server world that sends its changed blocks and tile entities to the clients.
package net.minecraft.world;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.server.SPacketBlockChange;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

public class WorldServer extends World {
	private final MinecraftServer server;
	private final File saveDirectory;
	private final Set<BlockPos> changed = new LinkedHashSet<BlockPos>();

	public WorldServer(MinecraftServer server, File saveDirectory, int dimension) {
		super(false, dimension);
		this.server = server;
		this.saveDirectory = saveDirectory;
	}

	@Override
	public MinecraftServer func_73046_m() {
		return server;
	}

	public File getSaveDirectory() {
		return saveDirectory;
	}

	@Override
	public void func_184138_a(BlockPos pos, IBlockState oldState, IBlockState newState, int flags) {
		changed.add(pos);
	}

	/** Sends each changed block, with its tile entity's update packet, to the players in this world. */
	public void sendChanges() {
		for (BlockPos pos : changed) {
			TileEntity te = func_175625_s(pos);
			SPacketUpdateTileEntity update = te == null ? null : te.func_189518_D_();
			for (EntityPlayer player : field_73010_i) {
				((EntityPlayerMP) player).field_71135_a.func_147359_a(new SPacketBlockChange(pos, func_180495_p(pos)));
				if (update != null) ((EntityPlayerMP) player).field_71135_a.func_147359_a(update);
			}
		}
		changed.clear();
	}
}
