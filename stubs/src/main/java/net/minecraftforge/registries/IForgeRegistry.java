// Stand-in for Forge's IForgeRegistry: a map of named entries that also numbers them in order.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

public class IForgeRegistry<V extends IForgeRegistryEntry<V>> implements Iterable<V> {
	private final Map<ResourceLocation, V> byName = new LinkedHashMap<ResourceLocation, V>();
	private final List<V> byId = new ArrayList<V>();
	private final Class<V> type;

	public IForgeRegistry(Class<V> type) {
		this.type = type;
	}

	public Class<V> getRegistrySuperType() {
		return type;
	}

	public void register(V value) {
		if (value.getRegistryName() == null) throw new IllegalStateException("No registry name set for " + value);
		if (byName.containsKey(value.getRegistryName())) throw new IllegalStateException("Duplicate registry name " + value.getRegistryName());
		byName.put(value.getRegistryName(), value);
		byId.add(value);
	}

	@SuppressWarnings("unchecked")
	public void registerAll(V... values) {
		for (V value : values) register(value);
	}

	public boolean containsKey(ResourceLocation key) {
		return byName.containsKey(key);
	}

	/**
	 * An unknown key gives null here, where Forge's block registry gives air, its default.
	 */
	public V getValue(ResourceLocation key) {
		return byName.get(key);
	}

	public ResourceLocation getKey(V value) {
		return byId.contains(value) ? value.getRegistryName() : null;
	}

	public Set<ResourceLocation> getKeys() {
		return byName.keySet();
	}

	public Collection<V> getValuesCollection() {
		return byName.values();
	}

	/**
	 * Ids are registration order from 0; Forge hands ids out through its own id map.
	 */
	public int getID(V value) {
		return byId.indexOf(value);
	}

	public V getValue(int id) {
		return id >= 0 && id < byId.size() ? byId.get(id) : null;
	}

	public void clear() {
		byName.clear();
		byId.clear();
	}

	@Override
	public java.util.Iterator<V> iterator() {
		return byName.values().iterator();
	}
}
