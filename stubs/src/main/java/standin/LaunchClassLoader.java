// The stand-in for LaunchWrapper's class loader: installed as the system class loader, it finds the coremods (before it loads any other class) and loads the game's and the parts' classes itself, running the coremods' transformers on them.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.launchwrapper.IClassTransformer;

public class LaunchClassLoader extends URLClassLoader {
	private static final List<IClassTransformer> transformers = new CopyOnWriteArrayList<IClassTransformer>();
	private static volatile boolean coreModsRead;

	static {
		ClassLoader.registerAsParallelCapable();
	}

	public LaunchClassLoader(ClassLoader parent) {
		super(classPath(), parent);
	}

	private static URL[] classPath() {
		String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
		URL[] urls = new URL[entries.length];
		try {
			for (int i = 0; i < entries.length; i++) urls[i] = new File(entries[i]).toURI().toURL();
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
		return urls;
	}

	/** Whether the game runs under this loader, so that coremods can transform its classes. */
	public static boolean active() {
		return ClassLoader.getSystemClassLoader() instanceof LaunchClassLoader;
	}

	public static void registerTransformer(IClassTransformer transformer) {
		transformers.add(transformer);
	}

	/** The JDK, this loader and the transformer interface come from the parent; every other class is defined here. */
	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		// A fixed list here; LaunchWrapper's exclusions grow through addClassLoaderExclusion and
		// addTransformerExclusion.
		if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("jdk.") || name.startsWith("sun.") || name.startsWith("com.sun.")
				|| name.equals(LaunchClassLoader.class.getName()) || name.startsWith("net.minecraft.launchwrapper.")) {
			return super.loadClass(name, resolve);
		}
		readCoreMods();
		synchronized (getClassLoadingLock(name)) {
			Class<?> type = findLoadedClass(name);
			if (type == null) {
				URL resource = findResource(name.replace('.', '/') + ".class");
				// A class with no class file goes to the parent untransformed; LaunchWrapper runs
				// its transformers on null bytes, so they can make the class.
				if (resource == null) return super.loadClass(name, resolve);
				byte[] bytes = read(resource);
				// Name and transformed name are the same here; LaunchWrapper passes the remapped
				// name as the second.
				for (IClassTransformer transformer : transformers) bytes = transformer.transform(name, name, bytes);
				type = defineClass(name, bytes, 0, bytes.length);
			}
			if (resolve) resolveClass(type);
			return type;
		}
	}

	/**
	 * Once, before the first class of the class path: each class folder's or jar's META-INF/MANIFEST.MF may name a coremod (FMLCorePlugin),
	 * whose transformers then rewrite every class loaded after. The plugin is reached by reflection, as its interface is one of the classes loaded here.
	 */
	private void readCoreMods() {
		if (coreModsRead) return;
		synchronized (LaunchClassLoader.class) {
			if (coreModsRead) return;
			coreModsRead = true;
			readManifests();
		}
	}

	/** The loading plugin a class folder's or jar's META-INF/MANIFEST.MF names as FMLCorePlugin, or null. */
	static String coreModOf(File file) throws IOException {
		java.util.jar.Manifest manifest = null;
		if (new File(file, "META-INF/MANIFEST.MF").isFile()) {
			try (InputStream in = new java.io.FileInputStream(new File(file, "META-INF/MANIFEST.MF"))) {
				manifest = new java.util.jar.Manifest(in);
			}
		} else if (file.isFile() && file.getName().endsWith(".jar")) {
			try (java.util.jar.JarFile jar = new java.util.jar.JarFile(file)) {
				manifest = jar.getManifest();
			}
		}
		return manifest == null ? null : manifest.getMainAttributes().getValue("FMLCorePlugin");
	}

	private void readManifests() {
		try {
			for (URL url : getURLs()) {
				File file = new File(url.toURI());
				String name = coreModOf(file);
				if (name == null) continue;
				Object plugin = Class.forName(name, true, this).newInstance();
				java.util.Map<String, Object> data = new java.util.HashMap<String, Object>();
				// Only these two keys; FML also passes mcLocation and coremodList.
				data.put("runtimeDeobfuscationEnabled", false);
				data.put("coremodLocation", file);
				plugin.getClass().getMethod("injectData", java.util.Map.class).invoke(plugin, data);
				for (String transformer : (String[]) plugin.getClass().getMethod("getASMTransformerClass").invoke(plugin)) {
					registerTransformer((IClassTransformer) Class.forName(transformer, true, this).newInstance());
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot load the coremods", e);
		}
	}

	private static byte[] read(URL resource) throws ClassNotFoundException {
		try (InputStream in = resource.openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			return out.toByteArray();
		} catch (IOException e) {
			throw new ClassNotFoundException(resource.toString(), e);
		}
	}
}
