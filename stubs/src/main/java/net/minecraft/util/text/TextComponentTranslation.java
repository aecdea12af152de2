// Stand-in for Minecraft's TextComponentTranslation: chat text translated with the loaded language when it is read.
package net.minecraft.util.text;

import net.minecraft.util.text.translation.I18n;

public class TextComponentTranslation extends TextComponentBase {
	private final String key;
	private final Object[] formatArgs;

	public TextComponentTranslation(String key, Object... args) {
		this.key = key;
		this.formatArgs = args;
	}

	public String func_150268_i() {
		return key;
	}

	public Object[] func_150271_j() {
		return formatArgs;
	}

	@Override
	public String func_150261_e() {
		Object[] args = new Object[formatArgs.length];
		for (int i = 0; i < args.length; i++) {
			args[i] = formatArgs[i] instanceof ITextComponent ? ((ITextComponent) formatArgs[i]).func_150260_c() : formatArgs[i];
		}
		// Uses String.format; Minecraft parses the %s markers itself and keeps the arguments'
		// styles.
		return I18n.func_74837_a(key, args);
	}
}
