// Stand-in for Minecraft's CPacketCloseWindow: the client closed its window.
package net.minecraft.network.play.client;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.Packet;

public class CPacketCloseWindow implements Packet<NetHandlerPlayServer> {
	public final int windowId;

	public CPacketCloseWindow(int windowId) {
		this.windowId = windowId;
	}

	@Override
	public void func_148833_a(NetHandlerPlayServer handler) {
		handler.func_147356_a(this);
	}
}
