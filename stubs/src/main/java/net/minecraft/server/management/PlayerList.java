// Stand-in for Minecraft's PlayerList: the players on the server and which are operators.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;

public class PlayerList {
	private final MinecraftServer server;
	private final List<EntityPlayerMP> players = new ArrayList<EntityPlayerMP>();
	private final Set<UUID> ops = new HashSet<UUID>();

	public PlayerList(MinecraftServer server) {
		this.server = server;
	}

	public List<EntityPlayerMP> func_181057_v() {
		return players;
	}

	public EntityPlayerMP func_152612_a(String name) {
		for (EntityPlayerMP player : players) if (player.func_70005_c_().equalsIgnoreCase(name)) return player;
		return null;
	}

	public EntityPlayerMP func_177451_a(UUID id) {
		for (EntityPlayerMP player : players) if (player.func_110124_au().equals(id)) return player;
		return null;
	}

	public String[] func_72369_d() {
		String[] names = new String[players.size()];
		for (int i = 0; i < names.length; i++) names[i] = players.get(i).func_70005_c_();
		return names;
	}

	/**
	 * Only the ops set is consulted here; Minecraft's version also grants commands to the
	 * single-player owner when cheats are on, and to everyone when commands are allowed for all.
	 */
	public boolean func_152596_g(GameProfile profile) {
		return ops.contains(profile.getId());
	}

	public void func_152605_a(GameProfile profile) {
		ops.add(profile.getId());
	}

	public void func_152610_b(GameProfile profile) {
		ops.remove(profile.getId());
	}

	public void func_148539_a(ITextComponent component) {
		server.func_145747_a(component);
		for (EntityPlayerMP player : players) player.func_145747_a(component);
	}
}
