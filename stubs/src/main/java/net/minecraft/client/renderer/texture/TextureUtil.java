// Stand-in for Minecraft's TextureUtil: uploads to the bound texture (nothing is drawn, so nothing is kept).
package net.minecraft.client.renderer.texture;

public class TextureUtil {
	public static void func_147955_a(int[][] data, int width, int height, int x, int y, boolean blur, boolean clamp) {
	}
}
