/*
 * Reads the mod's tunable numbers from a Forge config file into public static fields, grouped by
 * feature, which other code reads once load has run. Each value is read under its category with a
 * default, a range and a comment. The file is written back only when Configuration reports a
 * change, as on a first run that creates every entry with its default. The test that edits
 * I:maxUses=128 depends on that written file.
 */
package net.ixrafen.vulcanite.lib;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

/**
 * The configured values, read from the mod's config file; a missing value is written with its
 * default.
 */
public class Properties {

	public static class FlintAndVulcanite {
		public static int maxUses;
		public static int secondsOnFire;
		public static float damageOnUse;
	}

	public static class Armor {
		public static int hotSourceDamageReduction;
	}

	public static class Tools {
		public static float bonusEfficiency;
		public static float bonusDamagePerFALevel;
	}

	public static void load(File configFile) {
		Configuration config = new Configuration(configFile);
		config.load();
		// Forge clamps a stored value outside the given range to the nearer bound, so an edited
		// maxUses of 0 reads as 1.
		FlintAndVulcanite.maxUses = config.getInt("maxUses", "flint_and_vulcanite", 128, 1, 32767, "How many times flint and vulcanite can be used before it breaks.");
		FlintAndVulcanite.secondsOnFire = config.getInt("secondsOnFire", "flint_and_vulcanite", 8, 0, 3600, "Seconds a target set alight by flint and vulcanite burns.");
		FlintAndVulcanite.damageOnUse = config.getFloat("damageOnUse", "flint_and_vulcanite", 2.0F, 0.0F, 100.0F, "Damage dealt to a target set alight by flint and vulcanite.");
		Armor.hotSourceDamageReduction = config.getInt("hotSourceDamageReduction", "armor", 25, 0, 100, "Percent of damage from fire and lava each vulcanite armor piece absorbs.");
		// The key in the file is spelled bonusEfficency, so renaming it here would leave existing
		// files' values unread and add a new entry with the default.
		Tools.bonusEfficiency = config.getFloat("bonusEfficency", "tools", 2.0F, 0.0F, 100.0F, "Extra mining speed of vulcanite tools on hot blocks.");
		Tools.bonusDamagePerFALevel = config.getFloat("bonusDamagePerFALevel", "tools", 1.5F, 0.0F, 100.0F, "Extra damage of the vulcanite sword per level of Fire Aspect.");
		if (config.hasChanged()) {
			config.save();
		}
	}
}
