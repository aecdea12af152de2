// Stand-in for LWJGL's GL11: the OpenGL 1.1 calls the parts make; nothing is drawn, so they do nothing.
package org.lwjgl.opengl;

public class GL11 {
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
}
