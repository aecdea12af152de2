// Stand-in for LWJGL's GL14: the constants the parts name.
package org.lwjgl.opengl;

public class GL14 {
	public static final int GL_TEXTURE_LOD_BIAS = 0x8501;
}
