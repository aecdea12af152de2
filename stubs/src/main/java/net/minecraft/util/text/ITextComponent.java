// Stand-in for Minecraft's ITextComponent: chat text made of a component and its appended siblings.
package net.minecraft.util.text;

import java.util.List;

public interface ITextComponent {
	/** The text of this component alone. */
	String func_150261_e();

	List<ITextComponent> func_150253_a();

	Style func_150256_b();

	ITextComponent func_150255_a(Style style);

	default ITextComponent func_150257_a(ITextComponent sibling) {
		func_150253_a().add(sibling);
		return this;
	}

	default ITextComponent func_150258_a(String text) {
		return func_150257_a(new TextComponentString(text));
	}

	default String func_150260_c() {
		StringBuilder text = new StringBuilder(func_150261_e());
		for (ITextComponent sibling : func_150253_a()) text.append(sibling.func_150260_c());
		return text.toString();
	}

	default String func_150254_d() {
		// Returns unformatted text here, whereas Minecraft inserts each component's formatting
		// codes.
		return func_150260_c();
	}
}
