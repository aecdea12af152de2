// Stand-in for Minecraft's NetHandlerPlayClient: the client's end of the connection, applying what the server sent.
package net.minecraft.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.network.INetHandler;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.Packet;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketBlockChange;
import net.minecraft.network.play.server.SPacketChat;
import net.minecraft.network.play.server.SPacketCloseWindow;
import net.minecraft.network.play.server.SPacketSetSlot;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.network.play.server.SPacketWindowProperty;
import net.minecraft.tileentity.TileEntity;
import standin.Launcher;

public class NetHandlerPlayClient implements INetHandler {
	private final Minecraft mc;
	/** The server's end of this connection, set when the player joins. */
	public NetHandlerPlayServer server;

	public NetHandlerPlayClient(Minecraft mc) {
		this.mc = mc;
	}

	@SuppressWarnings("unchecked")
	public void func_147297_a(final Packet<?> packet) {
		Launcher.toServer(() -> ((Packet<NetHandlerPlayServer>) packet).func_148833_a(server));
	}

	public void func_147266_a(SPacketSetSlot packet) {
		EntityPlayerSP player = mc.field_71439_g;
		if (packet.windowId == -1) player.field_71071_by.func_70437_b(packet.item);
		else if (packet.windowId == 0) player.field_71069_bz.func_75141_a(packet.slot, packet.item);
		else if (packet.windowId == player.field_71070_bA.field_75152_c) player.field_71070_bA.func_75141_a(packet.slot, packet.item);
	}

	public void func_147245_a(SPacketWindowProperty packet) {
		EntityPlayerSP player = mc.field_71439_g;
		if (player.field_71070_bA.field_75152_c == packet.windowId) player.field_71070_bA.func_75137_b(packet.property, packet.value);
	}

	public void func_147276_a(SPacketCloseWindow packet) {
		mc.field_71439_g.func_175159_q();
	}

	public void func_147234_a(SPacketBlockChange packet) {
		mc.field_71441_e.func_180501_a(packet.pos, packet.state, 3);
	}

	public void func_147273_a(SPacketUpdateTileEntity packet) {
		TileEntity te = mc.field_71441_e.func_175625_s(packet.func_179823_a());
		if (te != null) te.onDataPacket(NetworkManager.LOCAL, packet);
	}

	public void func_147251_a(SPacketChat packet) {
		// Prints the message's plain text instead of adding it to the chat display, as Minecraft
		// does.
		Launcher.print("[CHAT] " + packet.chatComponent.func_150260_c());
	}
}
