// Stand-in for Minecraft's ItemRecord: a music disc with its sound.
package net.minecraft.item;

import net.minecraft.util.SoundEvent;

public class ItemRecord extends Item {
	public final String field_185077_c;
	private final SoundEvent sound;

	public ItemRecord(String name, SoundEvent sound) {
		this.field_185077_c = name;
		this.sound = sound;
		// The game's constructor also sets a creative tab and maps the sound to this disc; this
		// one does neither.
		func_77625_d(1);
	}

	public SoundEvent func_185075_h() {
		return sound;
	}
}
