// Stand-in for Minecraft's Gui: the drawing helpers of every screen (nothing is drawn here).
package net.minecraft.client.gui;

public class Gui {
	protected float field_73735_i;

	public static void func_73734_a(int left, int top, int right, int bottom, int color) {
	}

	protected void func_73733_a(int left, int top, int right, int bottom, int startColor, int endColor) {
	}

	public void func_73729_b(int x, int y, int textureX, int textureY, int width, int height) {
	}

	public void func_73731_b(FontRenderer font, String text, int x, int y, int color) {
		font.func_175063_a(text, x, y, color);
	}

	public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
		font.func_175063_a(text, x - font.func_78256_a(text) / 2, y, color);
	}
}
