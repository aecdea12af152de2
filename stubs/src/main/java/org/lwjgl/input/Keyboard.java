// Stand-in for LWJGL's Keyboard: which keys are held down (the stand-in's input device sets them).
package org.lwjgl.input;

import java.util.HashSet;
import java.util.Set;

public class Keyboard {
	public static final int KEY_ESCAPE = 1;
	public static final int KEY_BACK = 14;
	public static final int KEY_E = 18;
	public static final int KEY_RETURN = 28;
	public static final int KEY_P = 25;
	public static final int KEY_L = 38;
	public static final int KEY_PAUSE = 197;
	public static final int KEY_LCONTROL = 29;
	public static final int KEY_LSHIFT = 42;
	public static final int KEY_RSHIFT = 54;
	public static final int KEY_RCONTROL = 157;
	public static final int KEY_UP = 200;
	public static final int KEY_LEFT = 203;
	public static final int KEY_RIGHT = 205;
	public static final int KEY_DOWN = 208;

	private static final Set<Integer> down = new HashSet<Integer>();

	/**
	 * Never throws here; LWJGL throws IllegalStateException before the keyboard is created.
	 */
	public static boolean isKeyDown(int key) {
		return down.contains(key);
	}

	private static boolean repeatEvents;

	public static void enableRepeatEvents(boolean enable) {
		repeatEvents = enable;
	}

	public static boolean areRepeatEventsEnabled() {
		return repeatEvents;
	}

	/** The input device: a key goes down or up. */
	public static void setKeyDown(int key, boolean isDown) {
		if (isDown) down.add(key);
		else down.remove(key);
	}
}
