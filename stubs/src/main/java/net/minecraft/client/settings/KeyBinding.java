// Stand-in for Minecraft's KeyBinding: a named key; it is down while the stand-in keyboard holds its key, and counts presses.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;

public class KeyBinding {
	public static final List<KeyBinding> ALL = new ArrayList<KeyBinding>();

	private final String description;
	private final String category;
	private int keyCode;
	private boolean pressed;
	private int pressTime;

	public KeyBinding(String description, int keyCode, String category) {
		this.description = description;
		this.keyCode = keyCode;
		this.category = category;
		ALL.add(this);
	}

	public String func_151464_g() {
		return description;
	}

	public String func_151466_e() {
		return category;
	}

	public int func_151463_i() {
		return keyCode;
	}

	public boolean func_151470_d() {
		// Also reads the keyboard directly for positive codes, unlike Minecraft, where only the
		// pressed flag counts.
		return pressed || keyCode > 0 && Keyboard.isKeyDown(keyCode);
	}

	/** True once for each press not yet taken. */
	public boolean func_151468_f() {
		if (pressTime == 0) return false;
		pressTime--;
		return true;
	}

	/** The input device: every binding of the key goes down (counting a press) or up. */
	public static void func_74510_a(int keyCode, boolean down) {
		for (KeyBinding binding : ALL) {
			if (binding.keyCode == keyCode) {
				if (down && !binding.pressed) binding.pressTime++;
				binding.pressed = down;
			}
		}
	}
}
