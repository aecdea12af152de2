/*
 * Carries a translation key with its arguments from server to client and turns it into chat text
 * or plain strings. toComponent builds a TextComponentTranslation with nested argument
 * Translatables, and translate, addTo, send and log all start from it. write and read give it a
 * wire form inside a CustomPacket, used by CustomPacket.write(Object) and readSerializable. On the
 * server, log ships it to the client as a PacketHandler.LogMessage.
 */
package brad16840.common;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.fml.relauncher.Side;

/**
 * A translation key with its arguments (strings, numbers or other Translatables), translated
 * where it is shown, so a server can address a player in the player's language.
 */
public class Translatable {
	public String key;
	public Object[] args;

	/**
	 * Set on a Translatable used as an argument (a block or item name in a sentence) to insert it
	 * in lower case.
	 */
	public boolean toLowerCase = false;

	public Translatable(String key, Object... args) {
		this.key = key;
		this.args = args;
	}

	public TextComponentTranslation toComponent() {
		Object[] parts = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			if (args[i] instanceof Translatable) {
				Translatable t = (Translatable) args[i];
				// A lower-case argument is translated to a plain string here and lower-cased, so
				// it loses its component form. Other Translatables stay components, so they are
				// translated along with the outer key.
				parts[i] = t.toLowerCase ? t.translate().toLowerCase() : t.toComponent();
			} else {
				parts[i] = args[i];
			}
		}
		return new TextComponentTranslation(key, parts);
	}

	public String translate() {
		return toComponent().func_150260_c();
	}

	/**
	 * Adds the translation to a tooltip, one entry per line.
	 */
	public void addTo(List list) {
		// Example: a translation "Full\nEmpty" becomes two tooltip lines, "Full" and "Empty".
		for (String line : translate().split("\n")) {
			list.add(line);
		}
	}

	/**
	 * Server side: shows the message in the player's chat.
	 */
	public void send(EntityPlayer player) {
		player.func_145747_a(toComponent());
	}

	/**
	 * Shows the message to the player and records it in the in-game log. The server passes it to
	 * the player's client; a client may pass null for its own player.
	 */
	public void log(EntityPlayer player) {
		if (MessageChannel.getEffectiveSide() == Side.CLIENT) {
			if (player == null) {
				// A null player means the client's own player, which may itself still be null;
				// chat is then skipped but the log entry is kept.
				player = Minecraft.func_71410_x().field_71439_g;
			}
			// The message is logged before the player check, so the in-game log records it even
			// without a player; Logger drops it until register.
			Logger.log(translate());
			if (player != null) {
				player.func_145747_a(toComponent());
			}
		} else if (player instanceof EntityPlayerMP) {
			// A server-side call with a player that is not an EntityPlayerMP, including null,
			// sends nothing.
			Common.channel.sendToPlayer(player, new PacketHandler.LogMessage(this));
		}
	}

	/**
	 * Wire form: key, lower-case flag, argument count, then each argument as a type (0 string,
	 * 1 int, 2 Translatable) and its value.
	 */
	public void write(CustomPacket stream) {
		stream.write(key);
		stream.write(toLowerCase);
		stream.write(args.length);
		for (Object arg : args) {
			if (arg instanceof Translatable) {
				stream.write(2);
				((Translatable) arg).write(stream);
			} else if (arg instanceof Integer) {
				stream.write(1);
				stream.write((Integer) arg);
			} else {
				// Anything else, including null, a Short or a Long, goes as text via
				// String.valueOf. So null arrives as the string "null", and numbers other than
				// Integer come back as strings.
				stream.write(0);
				stream.write(String.valueOf(arg));
			}
		}
	}

	public static Translatable read(CustomPacket.CustomPacketReader reader) {
		String key = reader.readString();
		boolean lower = reader.readBoolean();
		Object[] args = new Object[reader.readInt()];
		for (int i = 0; i < args.length; i++) {
			int type = reader.readInt();
			// Types mirror write: 2 recurses for a nested Translatable, 1 reads an Integer, and
			// any other value is read as a string.
			args[i] = type == 2 ? read(reader) : type == 1 ? (Object) reader.readInt() : reader.readString();
		}
		Translatable t = new Translatable(key, args);
		// The flag is restored after construction because the constructor does not take it.
		t.toLowerCase = lower;
		return t;
	}
}
