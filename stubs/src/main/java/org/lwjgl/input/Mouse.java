// Stand-in for LWJGL's Mouse: the last mouse event (position in window pixels, bottom up, and wheel turn); the stand-in's input device sets it.
package org.lwjgl.input;

public class Mouse {
	private static int eventX, eventY, eventDWheel;

	public static int getEventX() {
		return eventX;
	}

	public static int getEventY() {
		return eventY;
	}

	public static int getEventDWheel() {
		return eventDWheel;
	}

	/** The input device: a mouse event at a window point with a wheel turn. */
	public static void setEvent(int x, int y, int dWheel) {
		eventX = x;
		eventY = y;
		eventDWheel = dWheel;
	}
}
