// Stand-in for Minecraft's command manager: finds a typed command by name or alias, checks permission and runs it; failures go back to the sender as chat.
package net.minecraft.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;

public class ServerCommandManager {
	private final MinecraftServer server;
	private final Map<String, ICommand> commandMap = new HashMap<String, ICommand>();

	public ServerCommandManager(MinecraftServer server) {
		this.server = server;
	}

	public ICommand func_71560_a(ICommand command) {
		commandMap.put(command.func_71517_b(), command);
		for (String alias : command.func_71514_a()) if (!commandMap.containsKey(alias)) commandMap.put(alias, command);
		return command;
	}

	public Map<String, ICommand> func_71555_a() {
		return commandMap;
	}

	/** Runs the command line; returns 1 if it ran without failing, else 0. */
	public int func_71556_a(ICommandSender sender, String rawCommand) {
		rawCommand = rawCommand.trim();
		if (rawCommand.startsWith("/")) rawCommand = rawCommand.substring(1);
		// Runs of spaces count as one separator here, while Minecraft splits on each single space,
		// so two spaces give it an empty argument.
		String[] words = rawCommand.split(" +");
		ICommand command = commandMap.get(words[0]);
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		if (command == null) {
			fail(sender, "commands.generic.notFound");
		} else if (!command.func_184882_a(server, sender)) {
			fail(sender, "commands.generic.permission");
		} else {
			try {
				// No Forge CommandEvent is posted before this call, so listeners cannot cancel or
				// change a command here.
				command.func_184881_a(server, sender, args);
				return 1;
			} catch (WrongUsageException e) {
				fail(sender, "commands.generic.usage", new TextComponentTranslation(e.getMessage(), e.func_74844_a()));
			} catch (CommandException e) {
				fail(sender, e.getMessage(), e.func_74844_a());
			} catch (Throwable e) {
				fail(sender, "commands.generic.exception");
				org.apache.logging.log4j.LogManager.getLogger().warn("Couldn't process command: " + rawCommand, e);
			}
		}
		return 0;
	}

	private static void fail(ICommandSender sender, String key, Object... args) {
		TextComponentTranslation message = new TextComponentTranslation(key, args);
		message.func_150256_b().func_150238_a(TextFormatting.RED);
		sender.func_145747_a(message);
	}
}
