// Stand-in for Minecraft's CommandException: a command failed, with a translatable message.
package net.minecraft.command;

public class CommandException extends Exception {
	private final Object[] errorObjects;

	public CommandException(String message, Object... objects) {
		super(message);
		this.errorObjects = objects;
	}

	public Object[] func_74844_a() {
		return errorObjects;
	}
}
