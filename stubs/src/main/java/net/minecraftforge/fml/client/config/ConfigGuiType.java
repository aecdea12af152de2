// Stand-in for Forge's ConfigGuiType: the kind of a config entry's value.
package net.minecraftforge.fml.client.config;

public enum ConfigGuiType {
	/**
	 * Forge's enum also has COLOR, MOD_ID and CONFIG_CATEGORY.
	 */
	STRING, INTEGER, BOOLEAN, DOUBLE
}
