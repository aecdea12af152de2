// Stand-in for Minecraft's IReloadableResourceManager: a resource manager with reload listeners.
package net.minecraft.client.resources;

public interface IReloadableResourceManager extends IResourceManager {
	void func_110542_a(IResourceManagerReloadListener listener);
}
