// Stand-in for Minecraft's IWorldNameable: a thing with a name that may be custom.
package net.minecraft.world;

import net.minecraft.util.text.ITextComponent;

public interface IWorldNameable {
	String func_70005_c_();

	boolean func_145818_k_();

	ITextComponent func_145748_c_();
}
