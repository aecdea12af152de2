// Stand-in for Minecraft's IResource: one file of the resource packs.
package net.minecraft.client.resources;

import java.io.InputStream;

public interface IResource {
	InputStream func_110527_b();
}
