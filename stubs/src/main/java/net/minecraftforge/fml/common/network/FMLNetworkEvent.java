// Stand-in for FML's FMLNetworkEvent: a mod channel's message arrived at the server or the client.
package net.minecraftforge.fml.common.network;

import net.minecraft.network.INetHandler;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

public class FMLNetworkEvent extends Event {
	private final INetHandler handler;

	public FMLNetworkEvent(INetHandler handler) {
		this.handler = handler;
	}

	public INetHandler getHandler() {
		return handler;
	}

	/**
	 * Forge's CustomPacketEvent also has a reply packet that a handler may set to answer the
	 * sender; this stub has no reply.
	 */
	public static class CustomPacketEvent extends FMLNetworkEvent {
		private final FMLProxyPacket packet;

		public CustomPacketEvent(INetHandler handler, FMLProxyPacket packet) {
			super(handler);
			this.packet = packet;
		}

		public FMLProxyPacket getPacket() {
			return packet;
		}
	}

	public static class ServerCustomPacketEvent extends CustomPacketEvent {
		public ServerCustomPacketEvent(INetHandler handler, FMLProxyPacket packet) {
			super(handler, packet);
		}
	}

	public static class ClientCustomPacketEvent extends CustomPacketEvent {
		public ClientCustomPacketEvent(INetHandler handler, FMLProxyPacket packet) {
			super(handler, packet);
		}
	}
}
