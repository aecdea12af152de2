// The stand-in for LaunchWrapper's class loader: installed as the system class loader, it loads the game's and the parts' classes itself and runs the coremods' transformers on them.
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
		if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("jdk.") || name.startsWith("sun.") || name.startsWith("com.sun.")
				|| name.equals(LaunchClassLoader.class.getName()) || name.startsWith("net.minecraft.launchwrapper.")) {
			return super.loadClass(name, resolve);
		}
		synchronized (getClassLoadingLock(name)) {
			Class<?> type = findLoadedClass(name);
			if (type == null) {
				URL resource = findResource(name.replace('.', '/') + ".class");
				if (resource == null) return super.loadClass(name, resolve);
				byte[] bytes = read(resource);
				for (IClassTransformer transformer : transformers) bytes = transformer.transform(name, name, bytes);
				type = defineClass(name, bytes, 0, bytes.length);
			}
			if (resolve) resolveClass(type);
			return type;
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
