// Stand-in for Minecraft's RenderHelper: lighting switches; nothing is drawn, so they do nothing.
package net.minecraft.client.renderer;

public class RenderHelper {
	public static void func_74518_a() {
	}

	public static void func_74519_b() {
	}

	public static void func_74520_c() {
	}
}
