// Stand-in for Minecraft's SimpleReloadableResourceManager: resources are the class path's assets/<domain>/<path>.
package net.minecraft.client.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;

public class SimpleReloadableResourceManager implements IReloadableResourceManager {
	private final List<IResourceManagerReloadListener> listeners = new ArrayList<IResourceManagerReloadListener>();

	@Override
	public IResource func_110536_a(ResourceLocation location) throws IOException {
		final InputStream in = SimpleReloadableResourceManager.class.getClassLoader().getResourceAsStream("assets/" + location.func_110624_b() + "/" + location.func_110623_a());
		if (in == null) throw new FileNotFoundException(location.toString());
		return () -> in;
	}

	/** As in the game, a listener is told at once, and again at every reload. */
	@Override
	public void func_110542_a(IResourceManagerReloadListener listener) {
		listeners.add(listener);
		listener.func_110549_a(this);
	}

	public void reload() {
		for (IResourceManagerReloadListener listener : listeners) listener.func_110549_a(this);
	}
}
