// Stand-in for LWJGL's GL12: the OpenGL 1.2 constants the parts name.
package org.lwjgl.opengl;

public class GL12 {
	public static final int GL_RESCALE_NORMAL = 32826;
	public static final int GL_TEXTURE_MIN_LOD = 0x813A;
	public static final int GL_TEXTURE_MAX_LOD = 0x813B;
	public static final int GL_TEXTURE_MAX_LEVEL = 0x813D;
	public static final int GL_BGRA = 0x80E1;
	public static final int GL_UNSIGNED_INT_8_8_8_8_REV = 0x8367;
}
