// Stand-in for Minecraft's RenderManager: picks an entity's renderer; players get one of the two player renderers (the only entity renderers the parts reach).
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public class RenderManager {
	private final Map<String, RenderPlayer> skinMap = new HashMap<String, RenderPlayer>();

	public RenderManager() {
		skinMap.put("default", new RenderPlayer(this, false));
		skinMap.put("slim", new RenderPlayer(this, true));
	}

	public Map<String, RenderPlayer> getSkinMap() {
		return skinMap;
	}

	public void func_188391_a(Entity entity, double x, double y, double z, float yaw, float partialTicks, boolean debug) {
		// Draws every player with the default renderer and never the slim one, and draws other
		// entities not at all. Minecraft picks the renderer by the entity, and for a player by the
		// skin model.
		if (entity instanceof EntityPlayer) skinMap.get("default").func_76986_a((EntityPlayer) entity, x, y, z, yaw, partialTicks);
	}
}
