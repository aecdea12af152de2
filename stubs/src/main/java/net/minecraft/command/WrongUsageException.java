// Stand-in for Minecraft's WrongUsageException: the command was used wrongly; the message is its usage.
package net.minecraft.command;

public class WrongUsageException extends CommandException {
	public WrongUsageException(String message, Object... replacements) {
		super(message, replacements);
	}
}
