// Stand-in for LWJGL's GL11: nothing is drawn, so drawing calls do nothing; texture names are handed out and each texture's level sizes are kept.
package org.lwjgl.opengl;

import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class GL11 {
	public static final int GL_TEXTURE_2D = 0x0DE1;
	public static final int GL_RGBA = 0x1908;
	public static final int GL_DEPTH_TEST = 2929;
	public static final int GL_LIGHTING = 2896;

	public static void glColor4f(float r, float g, float b, float a) {
	}

	public static void glColorMask(boolean r, boolean g, boolean b, boolean a) {
	}

	public static void glEnable(int cap) {
	}

	public static void glDisable(int cap) {
	}

	public static void glPushMatrix() {
	}

	public static void glPopMatrix() {
	}

	public static void glTranslatef(float x, float y, float z) {
	}

	private static int nextName = 1;
	private static int bound;
	/** Texture name to its levels' {width, height}. */
	public static final Map<Integer, Map<Integer, int[]>> textures = new HashMap<Integer, Map<Integer, int[]>>();

	public static int glGenTextures() {
		textures.put(nextName, new TreeMap<Integer, int[]>());
		return nextName++;
	}

	public static void glBindTexture(int target, int texture) {
		bound = texture;
	}

	public static void glDeleteTextures(int texture) {
		textures.remove(texture);
	}

	public static void glTexParameteri(int target, int name, int value) {
	}

	public static void glTexParameterf(int target, int name, float value) {
	}

	/**
	 * Only the level sizes are kept: target, formats and pixels are ignored, and with no generated
	 * texture bound nothing is recorded.
	 */
	public static void glTexImage2D(int target, int level, int internalFormat, int width, int height, int border, int format, int type, IntBuffer pixels) {
		if (textures.containsKey(bound)) textures.get(bound).put(level, new int[] { width, height });
	}
}
