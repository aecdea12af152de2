// Stand-in for Minecraft's SPacketWindowProperty: a window's progress value changed on the server.
package net.minecraft.network.play.server;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.network.Packet;

public class SPacketWindowProperty implements Packet<NetHandlerPlayClient> {
	public final int windowId, property, value;

	public SPacketWindowProperty(int windowId, int property, int value) {
		this.windowId = windowId;
		this.property = property;
		this.value = value;
	}

	@Override
	public void func_148833_a(NetHandlerPlayClient handler) {
		handler.func_147245_a(this);
	}
}
