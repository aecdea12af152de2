/*
 * Sends and receives messages over one Forge event-driven channel. After initialize, and after
 * registerMessage for each message class, encode writes the class's list position followed by the
 * message's arguments, and the send methods hand the result to the channel. onServerPacket and
 * onClientPacket route incoming payloads to receive, which creates the message and lets it decode
 * itself. Both sides must register the same classes in the same order, since that list is the only
 * shared key.
 */
package brad16840.common;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.network.FMLEventChannel;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;
import net.minecraftforge.fml.relauncher.Side;

/**
 * The mod's network channel. A message goes out as its registration index followed by its
 * arguments; the receiving side builds a new instance of the registered class with its no-arg
 * constructor and lets it read the rest. The index, not the class name, identifies a message, so
 * classes of the same simple name in different packages stay apart.
 */
public class MessageChannel {

	public static abstract class Message {
		/**
		 * The empty-array defaults make a message built with the no-arg constructor, as receive
		 * does, send nothing.
		 */
		private Object[] args = new Object[0];
		private Class<?>[] classes = new Class<?>[0];

		public Message() {
		}

		/**
		 * A List argument is sent as its size followed by its elements.
		 */
		public Message(Object... args) {
			this.args = args;
		}

		/**
		 * One class per argument; for a list it is the class of its elements, Object.class for a
		 * list of mixed elements, which are then written by their own types.
		 */
		public void setClasses(Class<?>... classes) {
			this.classes = classes;
		}

		public void send(CustomPacket stream) {
			// classes must have an entry for every argument; a shorter array throws
			// ArrayIndexOutOfBoundsException here.
			for (int i = 0; i < args.length; i++) {
				if (args[i] instanceof List) {
					List<?> list = (List<?>) args[i];
					// Example: a list of three strings writes the int 3 and then three strings, so
					// the receiver must read the count first.
					stream.write(list.size());
					for (Object element : list) {
						write(stream, element, classes[i]);
					}
				} else {
					write(stream, args[i], classes[i]);
				}
			}
		}

		private void write(CustomPacket stream, Object value, Class<?> type) {
			// A null string is sent as the empty string, so the receiver gets "" rather than null;
			// any other null goes through CustomPacket.write(Object) as a null NBT tag.
			if (value == null && type == String.class) {
				stream.write("");
			} else {
				stream.write(value);
			}
		}

		/**
		 * serverSide is true when the message arrived at the server; player is then the sender,
		 * on the client it is the client's own player.
		 */
		public abstract void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide);
	}

	private String name;
	private FMLEventChannel channel;
	/**
	 * The position in this list is the wire id, so registering an extra class on one side shifts
	 * every later id.
	 */
	final ArrayList<Class<? extends Message>> messages = new ArrayList<Class<? extends Message>>();

	public MessageChannel() {
	}

	public void initialize(String channelName) {
		name = channelName;
		// channel stays null until this runs, so every send method needs initialize first.
		channel = NetworkRegistry.INSTANCE.newEventDrivenChannel(channelName);
		channel.register(this);
	}

	public void registerMessage(Class<? extends Message> type) {
		messages.add(type);
	}

	FMLProxyPacket encode(Message message) {
		// indexOf compares exact classes, so a subclass of a registered message is not found and
		// throws.
		int index = messages.indexOf(message.getClass());
		if (index < 0) {
			throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
		}
		CustomPacket stream = new CustomPacket();
		// Example: the third registered class writes index 2 before its arguments.
		stream.write(index);
		message.send(stream);
		return new FMLProxyPacket(stream.buffer, name);
	}

	public void sendToServer(Message message) {
		channel.sendToServer(encode(message));
	}

	/**
	 * Only players on the server side have a connection to send to; others are ignored.
	 */
	public void sendToPlayer(EntityPlayer player, Message message) {
		if (player instanceof EntityPlayerMP) {
			channel.sendTo(encode(message), (EntityPlayerMP) player);
		}
	}

	public void sendToAll(Message message) {
		channel.sendToAll(encode(message));
	}

	@SubscribeEvent
	public void onServerPacket(FMLNetworkEvent.ServerCustomPacketEvent event) {
		// The sending player is taken from the server connection handler that delivered the
		// packet.
		receive(((NetHandlerPlayServer) event.getHandler()).field_147369_b, event.getPacket().payload(), true);
	}

	@SubscribeEvent
	public void onClientPacket(FMLNetworkEvent.ClientCustomPacketEvent event) {
		receive(Minecraft.func_71410_x().field_71439_g, event.getPacket().payload(), false);
	}

	private void receive(EntityPlayer player, ByteBuf payload, boolean serverSide) {
		CustomPacket.CustomPacketReader reader = new CustomPacket.CustomPacketReader(new PacketBuffer(payload));
		Message message;
		try {
			// An index outside the list throws IndexOutOfBoundsException; a class without an
			// accessible no-arg constructor throws a ReflectiveOperationException, which is
			// rethrown unchecked.
			message = messages.get(reader.readInt()).newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// The reader is already past the index, so the message reads exactly what its send wrote.
		message.receive(player, reader, serverSide);
	}

	public static Side getEffectiveSide() {
		return FMLCommonHandler.instance().getEffectiveSide();
	}
}
