// Stand-in for Minecraft's Material: whether a block is solid and whether placing replaces it.
package net.minecraft.block.material;

/**
 * Keeps only solidity and replaceability, where Minecraft's materials also carry map colour,
 * flammability, tool need, opacity and push behaviour.
 */
public class Material {
	public static final Material field_151579_a = new Material(false, true);   // AIR
	public static final Material field_151577_b = new Material(true, false);   // GRASS
	public static final Material field_151578_c = new Material(true, false);   // GROUND
	public static final Material field_151575_d = new Material(true, false);   // WOOD
	public static final Material field_151576_e = new Material(true, false);   // ROCK
	public static final Material field_151573_f = new Material(true, false);   // IRON
	public static final Material field_151585_k = new Material(false, false);  // PLANTS
	public static final Material field_151582_l = new Material(false, true);   // VINE
	public static final Material field_151580_n = new Material(true, false);   // CLOTH
	public static final Material field_151581_o = new Material(false, true);   // FIRE
	public static final Material field_151592_s = new Material(true, false);   // GLASS
	public static final Material field_151590_u = new Material(true, false);   // TNT
	public static final Material field_151597_y = new Material(false, true);   // SNOW
	public static final Material field_151571_B = new Material(true, false);   // CLAY

	private final boolean solid;
	private final boolean replaceable;

	public Material(boolean solid, boolean replaceable) {
		this.solid = solid;
		this.replaceable = replaceable;
	}

	public boolean func_76220_a() {
		return solid;
	}

	public boolean func_76230_c() {
		return solid;
	}

	public boolean func_76222_j() {
		return replaceable;
	}
}
