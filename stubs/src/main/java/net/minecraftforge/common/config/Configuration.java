// Stand-in for Forge's Configuration: categories of typed properties kept in a plain text file of its own.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class Configuration {
	public static final String CATEGORY_GENERAL = "general";

	private final File file;
	private final Map<String, ConfigCategory> categories = new LinkedHashMap<String, ConfigCategory>();
	boolean changed;

	public Configuration(File file) {
		// The file is not read here, so load() must be called; Forge's Configuration loads its
		// file in the constructor.
		this.file = file;
	}

	/** Reads the file: "[category]" lines open a category, "T:name=value" lines hold a property, "#" lines are comments. */
	public void load() {
		categories.clear();
		changed = false;
		if (!file.exists()) return;
		try {
			ConfigCategory category = null;
			// Reads a flat "[category]" layout, unlike Forge's config files, which write each
			// category as "name {" ... "}", so neither reads the other's files.
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				line = line.trim();
				if (line.startsWith("[") && line.endsWith("]")) {
					category = getCategory(line.substring(1, line.length() - 1));
				} else if (category != null && line.length() > 2 && line.charAt(1) == ':' && line.indexOf('=') > 0) {
					int eq = line.indexOf('=');
					category.put(line.substring(2, eq), new Property(line.charAt(0), line.substring(eq + 1)));
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("Cannot read config " + file, e);
		}
	}

	public void save() {
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))) {
			for (Map.Entry<String, ConfigCategory> category : categories.entrySet()) {
				out.println("[" + category.getKey() + "]");
				for (Map.Entry<String, Property> e : category.getValue().entrySet()) {
					if (e.getValue().comment != null) out.println("# " + e.getValue().comment.replace("\n", "\n# "));
					out.println(e.getValue().type + ":" + e.getKey() + "=" + e.getValue().getString());
				}
				out.println();
			}
		} catch (IOException e) {
			throw new RuntimeException("Cannot write config " + file, e);
		}
		changed = false;
	}

	public boolean hasChanged() {
		return changed;
	}

	public boolean hasCategory(String category) {
		return categories.containsKey(category);
	}

	public ConfigCategory getCategory(String category) {
		ConfigCategory c = categories.get(category);
		if (c == null) {
			c = new ConfigCategory(this);
			categories.put(category, c);
		}
		return c;
	}

	private Property get(String category, String key, char type, String value, String comment) {
		ConfigCategory c = getCategory(category);
		Property p = c.get(key);
		if (p == null || p.type != type) {
			p = new Property(type, value);
			c.put(key, p);
		}
		p.comment = comment;
		return p;
	}

	public Property get(String category, String key, boolean defaultValue, String comment) {
		return get(category, key, 'B', String.valueOf(defaultValue), comment);
	}

	public Property get(String category, String key, int defaultValue, String comment) {
		return get(category, key, 'I', String.valueOf(defaultValue), comment);
	}

	public Property get(String category, String key, double defaultValue, String comment) {
		return get(category, key, 'D', String.valueOf(defaultValue), comment);
	}

	public Property get(String category, String key, String defaultValue, String comment) {
		return get(category, key, 'S', defaultValue, comment);
	}

	public Property get(String category, String key, int[] defaultValues, String comment) {
		StringBuilder value = new StringBuilder();
		for (int v : defaultValues) value.append(value.length() == 0 ? "" : ",").append(v);
		return get(category, key, 'L', value.toString(), comment);
	}

	public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
		return get(category, name, defaultValue, comment).getBoolean(defaultValue);
	}

	public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment) {
		return Math.max(minValue, Math.min(maxValue, get(category, name, defaultValue, comment).getInt(defaultValue)));
	}

	public float getFloat(String name, String category, float defaultValue, float minValue, float maxValue, String comment) {
		return (float) Math.max(minValue, Math.min(maxValue, get(category, name, (double) defaultValue, comment).getDouble(defaultValue)));
	}

	public String getString(String name, String category, String defaultValue, String comment) {
		return get(category, name, defaultValue, comment).getString();
	}
}
