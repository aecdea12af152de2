// Stand-in for Minecraft's CommandBase: the usual command defaults and argument helpers.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public abstract class CommandBase implements ICommand {
	public int func_82362_a() {
		return 4;
	}

	@Override
	public List<String> func_71514_a() {
		return Collections.<String>emptyList();
	}

	@Override
	public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
		return sender.func_70003_b(func_82362_a(), func_71517_b());
	}

	@Override
	public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos targetPos) {
		return Collections.<String>emptyList();
	}

	@Override
	public boolean func_82358_a(String[] args, int index) {
		return false;
	}

	public static int func_175755_a(String input) throws NumberInvalidException {
		try {
			return Integer.parseInt(input);
		} catch (NumberFormatException e) {
			throw new NumberInvalidException("commands.generic.num.invalid", input);
		}
	}

	public static int func_175764_a(String input, int min, int max) throws NumberInvalidException {
		int value = func_175755_a(input);
		if (value < min) throw new NumberInvalidException("commands.generic.num.tooSmall", value, min);
		if (value > max) throw new NumberInvalidException("commands.generic.num.tooBig", value, max);
		return value;
	}

	public static EntityPlayerMP func_184888_a(MinecraftServer server, ICommandSender sender, String target) throws PlayerNotFoundException {
		// Finds the player by name only. Minecraft also accepts target selectors and UUIDs.
		EntityPlayerMP player = server.func_184103_al().func_152612_a(target);
		if (player == null) throw new PlayerNotFoundException("commands.generic.player.notFound", target);
		return player;
	}

	/** The possibilities that start with the last argument, ignoring case. */
	public static List<String> func_71530_a(String[] args, String... possibilities) {
		List<String> matches = new ArrayList<String>();
		String last = args[args.length - 1].toLowerCase();
		for (String s : possibilities) if (s.toLowerCase().startsWith(last)) matches.add(s);
		return matches;
	}

	@Override
	public int compareTo(ICommand other) {
		return func_71517_b().compareTo(other.func_71517_b());
	}
}
