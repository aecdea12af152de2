// Stand-in for Forge's ConfigElement: the entries of a config category, one per property (an int list is edited as its comma-separated text).
package net.minecraftforge.common.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.client.config.ConfigGuiType;
import net.minecraftforge.fml.client.config.IConfigElement;

public class ConfigElement implements IConfigElement {
	private final ConfigCategory category;
	private final String name;
	private final Property property;

	public ConfigElement(ConfigCategory category) {
		this(category, null, null);
	}

	private ConfigElement(ConfigCategory category, String name, Property property) {
		this.category = category;
		this.name = name;
		this.property = property;
	}

	public List<IConfigElement> getChildElements() {
		List<IConfigElement> children = new ArrayList<IConfigElement>();
		for (Map.Entry<String, Property> e : category.entrySet()) children.add(new ConfigElement(null, e.getKey(), e.getValue()));
		return children;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ConfigGuiType getType() {
		// An int list ('L') becomes one STRING entry here, whereas Forge shows it as a list entry
		// of INTEGER type.
		return property.type == 'B' ? ConfigGuiType.BOOLEAN : property.type == 'I' ? ConfigGuiType.INTEGER : property.type == 'D' ? ConfigGuiType.DOUBLE : ConfigGuiType.STRING;
	}

	@Override
	public Object get() {
		return property.getString();
	}

	@Override
	public void set(Object value) {
		property.set(String.valueOf(value));
	}
}
