// Stand-in for Minecraft's LanguageMap: the en_us translations of the game and of every loaded mod.
package net.minecraft.util.text.translation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public class LanguageMap {
	/**
	 * Starts empty here; Minecraft's instance loads its own en_us.lang when it is created.
	 */
	private static final LanguageMap INSTANCE = new LanguageMap();
	private final Map<String, String> languageList = new HashMap<String, String>();

	static LanguageMap func_74808_a() {
		return INSTANCE;
	}

	/** Reads "key=value" lines of a .lang file; '#' lines are comments. */
	public static void inject(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String line; (line = reader.readLine()) != null; ) {
			int eq = line.indexOf('=');
			// Values are kept as written; Minecraft rewrites numeric codes such as %d and %.2f to
			// %s when loading.
			if (!line.startsWith("#") && eq > 0) INSTANCE.languageList.put(line.substring(0, eq), line.substring(eq + 1));
		}
	}

	/** Loads assets/<domain>/lang/en_us.lang from the class path, if there is one. */
	public static void load(String domain) {
		try (InputStream in = LanguageMap.class.getClassLoader().getResourceAsStream("assets/" + domain + "/lang/en_us.lang")) {
			if (in != null) inject(in);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	synchronized String func_74805_b(String key) {
		String value = languageList.get(key);
		return value == null ? key : value;
	}

	synchronized String func_74803_a(String key, Object... args) {
		String value = func_74805_b(key);
		try {
			return String.format(value, args);
		} catch (IllegalFormatException e) {
			return "Format error: " + value;
		}
	}

	synchronized boolean func_94520_b(String key) {
		return languageList.containsKey(key);
	}
}
