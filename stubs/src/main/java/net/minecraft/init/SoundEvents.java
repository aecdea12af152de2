// Stand-in for Minecraft's SoundEvents: the game's sounds that the parts and the stand-in play.
package net.minecraft.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

public class SoundEvents {
	public static final SoundEvent field_187904_gd = sound("entity.tnt.primed");
	public static final SoundEvent field_187649_bu = sound("item.flintandsteel.use");
	public static final SoundEvent field_187725_r = sound("item.armor.equip_iron");
	public static final SoundEvent field_187577_bU = sound("block.stone.place");
	public static final SoundEvent field_187569_bQ = sound("block.stone.break");
	public static final SoundEvent field_187668_ca = sound("record.13");

	private static SoundEvent sound(String name) {
		// A new SoundEvent each time, while the game looks the name up in its sound registry.
		return new SoundEvent(new ResourceLocation(name));
	}
}
