// Stand-in for Minecraft's GlStateManager: GL state and matrix calls; nothing is drawn, so they do nothing.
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
	public static void func_179094_E() {
	}

	public static void func_179121_F() {
	}

	public static void func_179137_b(double x, double y, double z) {
	}

	public static void func_179109_b(float x, float y, float z) {
	}

	public static void func_179114_b(float angle, float x, float y, float z) {
	}

	public static void func_179152_a(float x, float y, float z) {
	}
}
