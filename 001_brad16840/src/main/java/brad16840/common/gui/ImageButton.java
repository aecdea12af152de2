/*
 * Builds a container button with empty text and keeps the texture and its u, v offsets for
 * whatever draws it. setCallback returns the button itself, so creation and callback can be
 * chained.
 */
package brad16840.common.gui;

import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;

import net.minecraft.util.ResourceLocation;

/**
 * A panel button drawn from a region of a texture (u, v) instead of the game's button look.
 */
public class ImageButton extends StackableContainer.ContainerButton {
	public ResourceLocation texture;
	public int u;
	public int v;

	public ImageButton(StackableContainer container, int id, int x, int y, int w, int h, ResourceLocation texture, int u, int v) {
		container.super(id, x, y, w, h, "");
		this.texture = texture;
		this.u = u;
		this.v = v;
	}

	public ImageButton setCallback(ContainerStack.Callback callback) {
		this.callback = callback;
		return this;
	}
}
