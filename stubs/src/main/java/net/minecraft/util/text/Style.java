// Stand-in for Minecraft's Style: colour and emphasis of chat text (kept, not drawn).
package net.minecraft.util.text;

public class Style {
	private TextFormatting color;
	private Boolean bold, italic;

	public Style func_150238_a(TextFormatting color) {
		this.color = color;
		return this;
	}

	public TextFormatting func_150215_a() {
		return color;
	}

	public Style func_150227_a(Boolean bold) {
		this.bold = bold;
		return this;
	}

	public Style func_150217_b(Boolean italic) {
		this.italic = italic;
		return this;
	}

	public boolean func_150223_b() {
		// Unset means false here; Minecraft asks the parent style.
		return Boolean.TRUE.equals(bold);
	}

	public boolean func_150242_c() {
		return Boolean.TRUE.equals(italic);
	}
}
