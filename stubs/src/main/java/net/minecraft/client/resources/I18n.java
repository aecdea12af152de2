// Stand-in for Minecraft's client-side I18n: formats the loaded en_us translations.
package net.minecraft.client.resources;

public class I18n {
	@SuppressWarnings("deprecation")
	public static String func_135052_a(String key, Object... args) {
		return net.minecraft.util.text.translation.I18n.func_74837_a(key, args);
	}

	@SuppressWarnings("deprecation")
	public static boolean func_188566_a(String key) {
		return net.minecraft.util.text.translation.I18n.func_94522_b(key);
	}
}
