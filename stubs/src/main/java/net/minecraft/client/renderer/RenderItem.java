// Stand-in for Minecraft's RenderItem: draws item stacks (nothing is drawn) and holds the item models.
package net.minecraft.client.renderer;

import net.minecraft.item.ItemStack;

public class RenderItem {
	private final ItemModelMesher mesher = new ItemModelMesher();
	public float field_77023_b;

	public ItemModelMesher func_175037_a() {
		return mesher;
	}

	public void func_180450_b(ItemStack stack, int x, int y) {
	}

	public void func_180453_a(net.minecraft.client.gui.FontRenderer font, ItemStack stack, int x, int y, String text) {
	}
}
