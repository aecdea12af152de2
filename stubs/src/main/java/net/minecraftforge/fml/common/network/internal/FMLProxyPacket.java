// Stand-in for FML's FMLProxyPacket: the bytes of a mod channel's message; arriving at either end it is handed to that channel.
package net.minecraftforge.fml.common.network.internal;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.INetHandler;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.common.network.NetworkRegistry;

public class FMLProxyPacket implements Packet<INetHandler> {
	private final PacketBuffer payload;
	private final String channel;

	public FMLProxyPacket(PacketBuffer payload, String channel) {
		this.payload = payload;
		this.channel = channel;
	}

	public String channel() {
		return channel;
	}

	public ByteBuf payload() {
		return payload.buffer();
	}

	@Override
	public void func_148833_a(INetHandler handler) {
		NetworkRegistry.INSTANCE.getChannel(channel).receive(this, handler, handler instanceof NetHandlerPlayServer);
	}
}
