// Stand-in for Minecraft's TextComponentBase: siblings and style of a chat component.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;

public abstract class TextComponentBase implements ITextComponent {
	protected List<ITextComponent> field_150264_a = new ArrayList<ITextComponent>();
	private Style style = new Style();

	@Override
	public List<ITextComponent> func_150253_a() {
		return field_150264_a;
	}

	@Override
	public Style func_150256_b() {
		return style;
	}

	@Override
	public ITextComponent func_150255_a(Style style) {
		this.style = style;
		return this;
	}

	@Override
	public String toString() {
		// Gives the plain text, unlike Minecraft's debug form that lists style and siblings.
		return func_150260_c();
	}
}
