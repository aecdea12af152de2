/*
 * Base class for the game tests. Each test gets a temporary directory, the launched game and the
 * acting player. start boots a dedicated server in that directory and joins "Player"; restart
 * stops the game and repeats this on the same directory. Actions are run on the server through
 * game.onServer, followed by game.pump before the test reads results. sent and told inspect the
 * packets recorded on the player's connection, which are never cleared within a game, so they
 * return everything sent since the player joined.
 */
package brad16840.common;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.input.Keyboard;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.client.CPacketClickWindow;
import net.minecraft.network.play.server.SPacketChat;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;
import standin.Launcher;

/**
 * Boots the game with the part on a dedicated server (unless asked for single player), with
 * "Player" joined, and acts as that player: uses items, clicks slots of the open window, sends
 * the messages the player's client sends.
 */
abstract class GameTest {
	@TempDir
	Path dir;
	Launcher game;
	EntityPlayerMP player;

	@AfterEach
	void stopGame() {
		// Released here because a pressed key would otherwise carry into the next test.
		Keyboard.setKeyDown(Keyboard.KEY_LSHIFT, false);
		// game is null when start was never reached.
		if (game != null) game.stop();
	}

	void start() throws Exception {
		game = Launcher.start("--server", "--dir", dir.toString());
		player = game.join("Player");
	}

	/** Saves, stops and starts the game again on the same world. */
	void restart() throws Exception {
		// The game stops first and is then launched on the same directory, so the world is
		// reloaded; player becomes a newly joined entity.
		game.stop();
		start();
	}

	ItemStack put(int slot, Item item, int count, int meta) {
		ItemStack stack = new ItemStack(item, count, meta);
		// Unlike the single-player give, this sets the slot directly on the calling thread, with
		// no onServer or pump.
		player.field_71071_by.func_70299_a(slot, stack);
		return stack;
	}

	/** The player's client sends the message. */
	void send(MessageChannel.Message message) {
		// Encoded on the test thread, then handled on the server against the player's connection
		// as if it had come from the client.
		final FMLProxyPacket packet = Common.channel.encode(message);
		game.onServer(() -> packet.func_148833_a(player.field_71135_a));
		game.pump();
	}

	/** A click in the open window, as the client reports it. */
	void click(int slot, int button, ClickType type) {
		// Addressed to the window id of the player's currently open container.
		game.onServer(() -> player.field_71135_a.func_147351_a(new CPacketClickWindow(player.field_71070_bA.field_75152_c, slot, button, type, ItemStack.field_190927_a, (short) 0)));
		game.pump();
	}

	/** The player types a command. */
	void command(String line) {
		game.onServer(() -> game.server.func_71187_D().func_71556_a(player, line));
		game.pump();
	}

	/** Selects the hotbar slot and uses what it holds. */
	void use(int hotbarSlot) {
		player.field_71071_by.field_70461_c = hotbarSlot;
		game.useItem(net.minecraft.util.EnumHand.MAIN_HAND);
	}

	/** The client asks for identifiers of the inventory's unidentified items, as before any click on a block. */
	void identify() {
		java.util.ArrayList<Integer> slots = new java.util.ArrayList<Integer>();
		for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
			ItemStack stack = player.field_71071_by.func_70301_a(i);
			// Only UniqueItem stacks that still have no identifier are asked about; the slot list
			// may be empty.
			if (stack.func_77973_b() instanceof UniqueItem && !UniqueItem.hasIdentifier(stack)) slots.add(i);
		}
		send(new PacketHandler.InventoryIdRequest("none", slots, new java.util.ArrayList<String>(), -1, -1));
	}

	ContainerStack open() {
		// Throws ClassCastException when the open container is not a ContainerStack.
		return (ContainerStack) player.field_71070_bA;
	}

	/** The messages of the channel the server sent the player, of the given class, as readers past the index. */
	List<CustomPacket.CustomPacketReader> sent(Class<? extends MessageChannel.Message> type) {
		List<CustomPacket.CustomPacketReader> found = new ArrayList<CustomPacket.CustomPacketReader>();
		for (Packet<?> packet : player.field_71135_a.sent) {
			if (packet instanceof FMLProxyPacket) {
				// A duplicate rewound to index 0, so the recorded packet's own buffer is not
				// moved. After the index is read below, callers read the message's fields next.
				CustomPacket.CustomPacketReader reader = new CustomPacket.CustomPacketReader(new PacketBuffer(((FMLProxyPacket) packet).payload().duplicate().readerIndex(0)));
				// Matched by class identity against the channel's index-to-class table.
				if (Common.channel.messages.get(reader.readInt()) == type) found.add(reader);
			}
		}
		return found;
	}

	/** Translation keys of what the player was told: chat lines and logged messages. */
	List<String> told() {
		List<String> keys = new ArrayList<String>();
		for (Packet<?> packet : player.field_71135_a.sent) {
			// Only translated chat components count; plain text chat is skipped. Chat keys come
			// first, then those of LogMessage messages.
			if (packet instanceof SPacketChat && ((SPacketChat) packet).chatComponent instanceof TextComponentTranslation) {
				keys.add(((TextComponentTranslation) ((SPacketChat) packet).chatComponent).func_150268_i());
			}
		}
		for (CustomPacket.CustomPacketReader reader : sent(PacketHandler.LogMessage.class)) {
			keys.add(Translatable.read(reader).key);
		}
		return keys;
	}
}
