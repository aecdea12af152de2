/*
 * Holds the translation keys of the item tooltips, one nested class per item group, with no logic
 * of its own. The test shows how they are used: without Shift an item shows its base_ line and
 * then shiftForMore. With Shift held the item shows only its adv_ lines.
 */
package net.ixrafen.vulcanite.lib;

/**
 * Lang keys of the tooltip lines. The adv_* lines take the configured number.
 */
public class Tooltips {

	public static class General {
		/**
		 * Rendered as "Hold Shift for more" in the test.
		 */
		public static final String shiftForMore = "tooltip.vulcanite.general.shiftForMore";
	}

	public static class FlintAndVulcanite {
		public static final String base_setOnFire = "tooltip.vulcanite.flint_and_vulcanite.base_setOnFire";
		public static final String adv_setOnFire = "tooltip.vulcanite.flint_and_vulcanite.adv_setOnFire";
		public static final String adv_damageOnUse = "tooltip.vulcanite.flint_and_vulcanite.adv_damageOnUse";
	}

	public static class Armor {
		public static final String base_damageReduction = "tooltip.vulcanite.armor.base_damageReduction";
		public static final String adv_damageReduction = "tooltip.vulcanite.armor.adv_damageReduction";
	}

	/**
	 * Used by the axe, pickaxe and shovel; in the test the hoe shows only its name.
	 */
	public static class Tool {
		public static final String base_bonusEfficiency = "tooltip.vulcanite.tool.base_bonusEfficiency";
		public static final String adv_bonusEfficiency = "tooltip.vulcanite.tool.adv_bonusEfficiency";
	}

	public static class Weapon {
		/**
		 * Used by the sword; its adv line carries bonusDamagePerFALevel, "1.5" by default.
		 */
		public static final String base_moreDamage = "tooltip.vulcanite.weapon.base_moreDamage";
		public static final String adv_moreDamage = "tooltip.vulcanite.weapon.adv_moreDamage";
	}
}
