// Stand-in for Forge's ConfigCategory: the properties of one config category by name.
package net.minecraftforge.common.config;

import java.util.LinkedHashMap;

public class ConfigCategory extends LinkedHashMap<String, Property> {
	private final Configuration config;

	ConfigCategory(Configuration config) {
		this.config = config;
	}

	@Override
	public Property put(String key, Property value) {
		config.changed = true;
		value.config = config;
		return super.put(key, value);
	}

	@Override
	public Property remove(Object key) {
		config.changed |= containsKey(key);
		return super.remove(key);
	}
}
