// Stand-in for Minecraft's OpenGlHelper: the light-map texture unit; nothing is drawn, so setting it does nothing.
package net.minecraft.client.renderer;

public class OpenGlHelper {
	public static int field_77476_b = 33985;

	public static void func_77475_a(int target, float s, float t) {
	}
}
