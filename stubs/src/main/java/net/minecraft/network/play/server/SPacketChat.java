// Stand-in for Minecraft's SPacketChat: chat text for the player.
package net.minecraft.network.play.server;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.network.Packet;
import net.minecraft.util.text.ITextComponent;

public class SPacketChat implements Packet<NetHandlerPlayClient> {
	public final ITextComponent chatComponent;

	/**
	 * Has no chat type; the game's one-argument constructor sets SYSTEM.
	 */
	public SPacketChat(ITextComponent component) {
		this.chatComponent = component;
	}

	@Override
	public void func_148833_a(NetHandlerPlayClient handler) {
		handler.func_147251_a(this);
	}
}
