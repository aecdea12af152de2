// Stand-in for Minecraft's SPacketCloseWindow: the server closed the player's window.
package net.minecraft.network.play.server;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.network.Packet;

public class SPacketCloseWindow implements Packet<NetHandlerPlayClient> {
	public final int windowId;

	public SPacketCloseWindow(int windowId) {
		this.windowId = windowId;
	}

	@Override
	public void func_148833_a(NetHandlerPlayClient handler) {
		handler.func_147276_a(this);
	}
}
