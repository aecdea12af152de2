// Stand-in for Minecraft's WorldClient: the client's copy of the world.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

public class WorldClient extends World {
	public WorldClient(int dimension) {
		super(true, dimension);
	}

	@Override
	public MinecraftServer func_73046_m() {
		return null;
	}
}
