// Stand-in for FML's EntityRegistry: the mods' entity types by registry name.
package net.minecraftforge.fml.common.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public class EntityRegistry {
	public static final Map<ResourceLocation, Class<? extends Entity>> entities = new HashMap<ResourceLocation, Class<? extends Entity>>();

	/**
	 * Keeps only name and type; FML also registers the id, mod and tracking settings.
	 */
	public static void registerModEntity(ResourceLocation name, Class<? extends Entity> type, String entityName, int id, Object mod, int trackingRange, int updateFrequency, boolean sendsVelocityUpdates) {
		entities.put(name, type);
	}
}
