// Stand-in for FML's FMLEventChannel: a mod's named channel; messages travel the players' connections and are posted to the channel's own handlers on arrival.
package net.minecraftforge.fml.common.network;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.INetHandler;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

public class FMLEventChannel {
	private final EventBus bus = new EventBus();

	public void register(Object handler) {
		bus.register(handler);
	}

	public void sendToServer(FMLProxyPacket packet) {
		Minecraft.func_71410_x().field_71439_g.field_71174_a.func_147297_a(packet);
	}

	public void sendTo(FMLProxyPacket packet, EntityPlayerMP player) {
		player.field_71135_a.func_147359_a(packet);
	}

	public void sendToAll(FMLProxyPacket packet) {
		for (EntityPlayerMP player : FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_181057_v()) sendTo(packet, player);
	}

	/** A message arrived over a connection: the server's end, or the client's. */
	public void receive(FMLProxyPacket packet, INetHandler handler, boolean atServer) {
		bus.post(atServer ? new FMLNetworkEvent.ServerCustomPacketEvent(handler, packet) : new FMLNetworkEvent.ClientCustomPacketEvent(handler, packet));
	}
}
