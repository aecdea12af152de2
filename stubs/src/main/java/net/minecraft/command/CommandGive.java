// Stand-in for Minecraft's /give <player> <item> [amount] [data]: puts the stack in the player's inventory, dropping what does not fit.
package net.minecraft.command;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentTranslation;

public class CommandGive extends CommandBase {
	@Override
	public String func_71517_b() {
		return "give";
	}

	@Override
	public int func_82362_a() {
		return 2;
	}

	@Override
	public String func_71518_a(ICommandSender sender) {
		return "commands.give.usage";
	}

	@Override
	public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
		if (args.length < 2) throw new WrongUsageException("commands.give.usage");
		EntityPlayerMP player = func_184888_a(server, sender, args[0]);
		Item item = Item.func_111206_d(args[1]);
		if (item == null) throw new NumberInvalidException("commands.give.item.notFound", args[1]);
		int amount = args.length >= 3 ? func_175764_a(args[2], 1, item.func_77639_j()) : 1;
		// Arguments past the fourth are ignored here; Minecraft's /give reads a fifth argument as
		// NBT data for the stack.
		int meta = args.length >= 4 ? func_175755_a(args[3]) : 0;
		ItemStack stack = new ItemStack(item, amount, meta);
		String name = stack.func_82833_r();
		player.field_71071_by.func_70441_a(stack);
		player.field_71069_bz.func_75142_b();
		// What did not fit is dropped with the usual 40-tick pickup delay here, while Minecraft's
		// /give lets it be picked up at once.
		if (!stack.func_190926_b()) player.func_71019_a(stack, false);
		sender.func_145747_a(new TextComponentTranslation("commands.give.success", "[" + name + "]", amount, player.func_70005_c_()));
	}
}
