// Stand-in for Minecraft's server (integrated or dedicated): its worlds, players and commands; as the console it prints what it is told.
package net.minecraft.server;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.command.ICommandSender;
import net.minecraft.command.ServerCommandManager;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import standin.Launcher;

public class MinecraftServer implements ICommandSender {
	private final boolean dedicated;
	private String serverOwner;
	private final File saveDirectory;
	private final Map<Integer, WorldServer> worlds = new LinkedHashMap<Integer, WorldServer>();
	private final ServerCommandManager commandManager = new ServerCommandManager(this);
	private final PlayerList playerList = new PlayerList(this);

	public MinecraftServer(boolean dedicated, File saveDirectory) {
		this.dedicated = dedicated;
		this.saveDirectory = saveDirectory;
	}

	public boolean func_71262_S() {
		return dedicated;
	}

	/** The world of the dimension, made on first use with its saved blocks (dimension 0 is the overworld). */
	public WorldServer func_71218_a(int dimension) {
		WorldServer world = worlds.get(dimension);
		if (world == null) {
			world = new WorldServer(this, dimension == 0 ? saveDirectory : new File(saveDirectory, "DIM" + dimension), dimension);
			worlds.put(dimension, world);
			world.load();
		}
		return world;
	}

	/** Integrated server: the name of the player whose game it is. */
	public String func_71214_G() {
		return serverOwner;
	}

	public void func_71224_l(String owner) {
		serverOwner = owner;
	}

	public boolean func_71264_H() {
		// Minecraft answers from whether an owner is set, not from the dedicated flag.
		return !dedicated;
	}

	public WorldServer[] worlds() {
		return worlds.values().toArray(new WorldServer[0]);
	}

	public ServerCommandManager func_71187_D() {
		return commandManager;
	}

	public PlayerList func_184103_al() {
		return playerList;
	}

	public String[] func_71213_z() {
		return playerList.func_72369_d();
	}

	@Override
	public String func_70005_c_() {
		return "Server";
	}

	@Override
	public void func_145747_a(ITextComponent component) {
		Launcher.print(component.func_150260_c());
	}

	@Override
	public boolean func_70003_b(int permLevel, String commandName) {
		return true;
	}

	@Override
	public World func_130014_f_() {
		return func_71218_a(0);
	}

	@Override
	public MinecraftServer func_184102_h() {
		return this;
	}
}
