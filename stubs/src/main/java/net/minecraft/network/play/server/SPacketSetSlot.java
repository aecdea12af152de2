// Stand-in for Minecraft's SPacketSetSlot: one slot of a window (-1: the cursor) changed on the server.
package net.minecraft.network.play.server;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.item.ItemStack;
import net.minecraft.network.Packet;

public class SPacketSetSlot implements Packet<NetHandlerPlayClient> {
	public final int windowId, slot;
	public final ItemStack item;

	public SPacketSetSlot(int windowId, int slot, ItemStack item) {
		this.windowId = windowId;
		this.slot = slot;
		this.item = item.func_77946_l();
	}

	@Override
	public void func_148833_a(NetHandlerPlayClient handler) {
		handler.func_147266_a(this);
	}
}
