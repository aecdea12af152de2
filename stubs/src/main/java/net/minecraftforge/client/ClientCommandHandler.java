// Stand-in for Forge's ClientCommandHandler: the commands run on the client, by name.
package net.minecraftforge.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.command.ICommand;

public class ClientCommandHandler {
	public static final ClientCommandHandler instance = new ClientCommandHandler();
	public final Map<String, ICommand> commands = new HashMap<String, ICommand>();

	public ICommand func_71560_a(ICommand command) {
		// Only the command's name is put in the map; Minecraft's command handler also registers
		// each of its aliases.
		commands.put(command.func_71517_b(), command);
		return command;
	}
}
