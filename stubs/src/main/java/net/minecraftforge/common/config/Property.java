// Stand-in for Forge's Property: one config value kept as text with its type letter (B, I, D, S, L for an int list).
package net.minecraftforge.common.config;

public class Property {
	final char type;
	private String value;
	String comment;
	Configuration config;

	Property(char type, String value) {
		this.type = type;
		this.value = value;
	}

	public String getString() {
		return value;
	}

	public void set(String value) {
		if (config != null && !value.equals(this.value)) config.changed = true;
		this.value = value;
	}

	public void set(boolean value) {
		set(String.valueOf(value));
	}

	public void set(int value) {
		set(String.valueOf(value));
	}

	public boolean getBoolean(boolean defaultValue) {
		return "true".equalsIgnoreCase(value) || ("false".equalsIgnoreCase(value) ? false : defaultValue);
	}

	public boolean getBoolean() {
		return getBoolean(false);
	}

	public int getInt(int defaultValue) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public int getInt() {
		return getInt(0);
	}

	public double getDouble(double defaultValue) {
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Here a list is one comma-separated string, and an entry that does not parse throws
	 * NumberFormatException; Forge keeps list values as separate strings and skips entries that do
	 * not parse.
	 */
	public int[] getIntList() {
		String[] parts = value.trim().isEmpty() ? new String[0] : value.split(",");
		int[] list = new int[parts.length];
		for (int i = 0; i < parts.length; i++) list[i] = Integer.parseInt(parts[i].trim());
		return list;
	}
}
