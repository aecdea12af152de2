// Stand-in for Minecraft's SoundType: a block's volume, pitch and placing and breaking sounds.
package net.minecraft.block;

import net.minecraft.init.SoundEvents;
import net.minecraft.util.SoundEvent;

public class SoundType {
	/**
	 * These four share one place sound and one break sound, where Minecraft's block sound types
	 * each have their own.
	 */
	public static final SoundType field_185848_a = new SoundType(1.0F, 1.0F, SoundEvents.field_187577_bU, SoundEvents.field_187569_bQ);  // WOOD
	public static final SoundType field_185851_d = new SoundType(1.0F, 1.0F, SoundEvents.field_187577_bU, SoundEvents.field_187569_bQ);  // STONE
	public static final SoundType field_185854_g = new SoundType(1.0F, 1.0F, SoundEvents.field_187577_bU, SoundEvents.field_187569_bQ);  // CLOTH
	public static final SoundType field_185850_c = new SoundType(1.0F, 1.0F, SoundEvents.field_187577_bU, SoundEvents.field_187569_bQ);  // PLANT

	public final float field_185860_m;
	public final float field_185861_n;
	private final SoundEvent placeSound;
	private final SoundEvent breakSound;

	public SoundType(float volume, float pitch, SoundEvent placeSound, SoundEvent breakSound) {
		this.field_185860_m = volume;
		this.field_185861_n = pitch;
		this.placeSound = placeSound;
		this.breakSound = breakSound;
	}

	public float func_185843_a() {
		return field_185860_m;
	}

	public float func_185847_b() {
		return field_185861_n;
	}

	public SoundEvent func_185841_e() {
		return placeSound;
	}

	public SoundEvent func_185845_c() {
		return breakSound;
	}
}
