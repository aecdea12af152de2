// Stand-in for Minecraft's GlStateManager: GL state switches; nothing is drawn, so they do nothing.
package net.minecraft.client.renderer;

public class GlStateManager {
	public static void func_179084_k() {
	}

	public static void func_179091_B() {
	}

	public static void func_179101_C() {
	}

	public static void func_179112_b(int src, int dst) {
	}

	public static void func_179120_a(int srcColor, int dstColor, int srcAlpha, int dstAlpha) {
	}

	public static void func_179131_c(float r, float g, float b, float a) {
	}

	public static void func_179140_f() {
	}

	public static void func_179145_e() {
	}

	public static void func_179147_l() {
	}
}
