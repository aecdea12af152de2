// Stand-in for Minecraft's FontRenderer: measures text at a fixed width per character so layout code runs; draws nothing, but keeps the text drawn since the frame began.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.text.TextFormatting;

public class FontRenderer {
	public int field_78288_b = 9;
	/** The text drawn since the client's frame began. */
	public final List<String> drawn = new ArrayList<String>();

	public int func_78263_a(char c) {
		return 6;
	}

	public int func_78256_a(String text) {
		return text == null ? 0 : TextFormatting.func_110646_a(text).length() * 6;
	}

	public int func_175063_a(String text, float x, float y, int color) {
		drawn.add(text);
		return (int) x + func_78256_a(text);
	}

	public int func_78276_b(String text, int x, int y, int color) {
		drawn.add(text);
		return x + func_78256_a(text);
	}

	public String func_78269_a(String text, int width) {
		StringBuilder s = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (func_78256_a(s.toString() + c) > width) break;
			s.append(c);
		}
		return s.toString();
	}

	/** Breaks the text into lines no wider than width, at spaces where it can. */
	public List<String> func_78271_c(String text, int width) {
		List<String> lines = new ArrayList<String>();
		for (String paragraph : text.split("\n")) {
			String line = "";
			for (String word : paragraph.split(" ")) {
				String next = line.isEmpty() ? word : line + " " + word;
				// A word wider than width stays whole on its own line, where Minecraft's splits it
				// mid-word and carries formatting codes onto the next line.
				if (func_78256_a(next) <= width || line.isEmpty()) line = next;
				else {
					lines.add(line);
					line = word;
				}
			}
			lines.add(line);
		}
		return lines;
	}
}
