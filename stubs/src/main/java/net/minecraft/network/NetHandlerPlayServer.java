// Stand-in for Minecraft's NetHandlerPlayServer: the server's end of a player's connection; what it sends is kept, and in single player it reaches the client when the queue is pumped.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.client.CPacketClickWindow;
import net.minecraft.network.play.client.CPacketCloseWindow;
import net.minecraft.network.play.server.SPacketSetSlot;
import standin.Launcher;

public class NetHandlerPlayServer implements INetHandler {
	public final EntityPlayerMP field_147369_b;
	public final NetHandlerPlayClient client;
	public final List<Packet<?>> sent = new ArrayList<Packet<?>>();

	public NetHandlerPlayServer(EntityPlayerMP player, NetHandlerPlayClient client) {
		this.field_147369_b = player;
		this.client = client;
	}

	@SuppressWarnings("unchecked")
	public void func_147359_a(final Packet<?> packet) {
		sent.add(packet);
		if (client != null) Launcher.toClient(() -> ((Packet<NetHandlerPlayClient>) packet).func_148833_a(client));
	}

	/** Applies the client's click to the server's container of the same window, then sends back what changed. */
	public void func_147351_a(CPacketClickWindow packet) {
		if (field_147369_b.field_71070_bA.field_75152_c != packet.func_149548_c()) return;
		// Minecraft also compares the packet's stack with the result and confirms or rejects the
		// action number; this stub ignores both.
		field_147369_b.field_71070_bA.func_184996_a(packet.func_149544_d(), packet.func_149543_e(), packet.func_186993_f(), field_147369_b);
		field_147369_b.field_71070_bA.func_75142_b();
		func_147359_a(new SPacketSetSlot(-1, -1, field_147369_b.field_71071_by.func_70445_o()));
	}

	public void func_147356_a(CPacketCloseWindow packet) {
		field_147369_b.func_71128_l();
	}
}
