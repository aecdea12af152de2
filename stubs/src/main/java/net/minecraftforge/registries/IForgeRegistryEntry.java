// Stand-in for Forge's IForgeRegistryEntry: a registry object's name, prefixed with the active mod's id.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.ModContainer;

public interface IForgeRegistryEntry<V> {
	ResourceLocation getRegistryName();

	class Impl<T> implements IForgeRegistryEntry<T> {
		private ResourceLocation registryName;

		/**
		 * A second call overwrites the name in this stub, unlike Forge, which throws
		 * IllegalStateException once a registry name is set.
		 */
		@SuppressWarnings("unchecked")
		public final T setRegistryName(String name) {
			ModContainer mod = Loader.instance().activeModContainer();
			registryName = new ResourceLocation(name.indexOf(':') < 0 && mod != null ? mod.getModId() + ":" + name : name);
			return (T) this;
		}

		public final T setRegistryName(ResourceLocation name) {
			return setRegistryName(name.toString());
		}

		public final T setRegistryName(String modid, String name) {
			return setRegistryName(modid + ":" + name);
		}

		@Override
		public final ResourceLocation getRegistryName() {
			return registryName;
		}
	}
}
