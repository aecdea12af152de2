// Stand-in for Minecraft's TileEntitySpecialRenderer: draws a kind of tile entity; nothing is drawn but the text of name plates.
package net.minecraft.client.renderer.tileentity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.tileentity.TileEntity;

public class TileEntitySpecialRenderer<T extends TileEntity> {
	public void func_192841_a(T te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
	}

	public FontRenderer func_147498_b() {
		return Minecraft.func_71410_x().field_71466_p;
	}

	/** A name plate over the tile entity, when the viewer (x, y, z away) is within maxDistance. */
	protected void func_190052_a(T te, String str, double x, double y, double z, int maxDistance) {
		if (x * x + y * y + z * z <= maxDistance * maxDistance) func_147498_b().func_78276_b(str, -func_147498_b().func_78256_a(str) / 2, 0, 0x20FFFFFF);
	}
}
