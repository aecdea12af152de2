/*
 * Makes a permission group whose id is "P_" plus a player name and whose membership test matches
 * that name alone.
 */
package brad16840.common.permissions;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;

/**
 * The group of one player: its only member is that player.
 */
public class PermissionPlayer extends PermissionGroup {
	public PermissionPlayer(PermissionData list, World world, String playerName) {
		super(list, world, playerName);
	}

	@Override
	public String getId() {
		return "P_" + name;
	}

	@Override
	protected boolean isMember(PermissionPlayer user, HashMap<PermissionGroup, Boolean> visitedGroups, boolean includeOwner, boolean onlyAdmins) throws InvalidPermissionException {
		// Names are compared exactly, so case matters. A deleted group or a null user matches no
		// one.
		return !deleted && user != null && name.equals(user.name);
	}

	/**
	 * The profile of the player when online, else one made from the name alone.
	 */
	public GameProfile getGameProfile() {
		MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
		// Without a running server, or when the player is offline, the profile is built with a
		// null id and only the name.
		EntityPlayerMP player = server == null ? null : server.func_184103_al().func_152612_a(name);
		return player != null ? player.func_146103_bH() : new GameProfile(null, name);
	}
}
