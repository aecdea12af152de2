// Stand-in for FML's SimpleNetworkWrapper: a mod channel whose messages travel as bytes in the game's packets and are handled on the other side.
package net.minecraftforge.fml.common.network.simpleimpl;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.INetHandler;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.Packet;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class SimpleNetworkWrapper {
	public final String channel;
	private final Map<Class<?>, Integer> discriminators = new HashMap<Class<?>, Integer>();
	private final Map<Integer, Class<? extends IMessage>> types = new HashMap<Integer, Class<? extends IMessage>>();
	private final Map<Integer, IMessageHandler<IMessage, IMessage>> handlers = new HashMap<Integer, IMessageHandler<IMessage, IMessage>>();

	public SimpleNetworkWrapper(String channel) {
		this.channel = channel;
	}

	/** The handler runs on the given (receiving) side. */
	@SuppressWarnings("unchecked")
	public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> type, int discriminator, Side side) {
		// The side argument is ignored, so a second registration under the same discriminator
		// replaces the first whatever its side, whereas FML keeps a separate handler for each
		// receiving side.
		try {
			handlers.put(discriminator, (IMessageHandler<IMessage, IMessage>) handler.newInstance());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		discriminators.put(type, discriminator);
		types.put(discriminator, type);
	}

	private byte[] encode(IMessage message) {
		ByteBuf buf = Unpooled.buffer();
		buf.writeByte(discriminators.get(message.getClass()));
		message.toBytes(buf);
		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		return bytes;
	}

	private void receive(byte[] bytes, INetHandler handler, Side side) {
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);
		int discriminator = buf.readByte();
		try {
			IMessage message = types.get(discriminator).newInstance();
			message.fromBytes(buf);
			IMessage reply = handlers.get(discriminator).onMessage(message, new MessageContext(handler, side));
			if (reply != null && side == Side.SERVER) sendTo(reply, ((NetHandlerPlayServer) handler).field_147369_b);
			else if (reply != null) sendToServer(reply);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public void sendToServer(IMessage message) {
		final byte[] bytes = encode(message);
		Minecraft.func_71410_x().field_71439_g.field_71174_a.func_147297_a((Packet<NetHandlerPlayServer>) h -> receive(bytes, h, Side.SERVER));
	}

	public void sendTo(IMessage message, EntityPlayerMP player) {
		final byte[] bytes = encode(message);
		player.field_71135_a.func_147359_a((Packet<NetHandlerPlayClient>) h -> receive(bytes, h, Side.CLIENT));
	}

	public void sendToDimension(IMessage message, int dimension) {
		for (EntityPlayerMP player : FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_181057_v()) {
			if (player.field_71093_bK == dimension) sendTo(message, player);
		}
	}
}
