// Stand-in for Minecraft's CPacketClickWindow: a slot click in a window, sent to the server.
package net.minecraft.network.play.client;

import net.minecraft.inventory.ClickType;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.Packet;

public class CPacketClickWindow implements Packet<NetHandlerPlayServer> {
	private int windowId;
	private int slotId;
	private int packedClickData;
	private short actionNumber;
	private ItemStack clickedItem = ItemStack.field_190927_a;
	private ClickType mode;

	public CPacketClickWindow(int windowId, int slotId, int button, ClickType type, ItemStack clicked, short actionNumber) {
		this.windowId = windowId;
		this.slotId = slotId;
		this.packedClickData = button;
		this.mode = type;
		this.clickedItem = clicked.func_77946_l();
		this.actionNumber = actionNumber;
	}

	public int func_149548_c() {
		return windowId;
	}

	public int func_149544_d() {
		return slotId;
	}

	public int func_149543_e() {
		return packedClickData;
	}

	public short func_149547_f() {
		return actionNumber;
	}

	public ItemStack func_149546_g() {
		return clickedItem;
	}

	public ClickType func_186993_f() {
		return mode;
	}

	@Override
	public void func_148833_a(NetHandlerPlayServer handler) {
		handler.func_147351_a(this);
	}
}
