/*
 * Renders a placed backpack each frame: ModelBackpack.render binds the texture for the tile
 * entity's stored type, and only when something was chosen is the floating name considered.
 */
package brad16840.backpacks.blocks;

import brad16840.backpacks.gui.ModelBackpack;
import brad16840.common.Common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.util.math.RayTraceResult;

/**
 * Draws a placed backpack by its type, and the backpack's name over it while the player looks
 * at it (unless name tags of placed backpacks are disabled).
 */
public class BackpackBlockRenderer extends TileEntitySpecialRenderer<BackpackBlockTileEntity>
{
	@Override
	public void func_192841_a(BackpackBlockTileEntity te, double x, double y, double z, float partialTicks, int destroyStage, float alpha)
	{
		// World time plus partial ticks drives the quantum animation; a type outside -1..16's
		// drawable range draws nothing and also skips the name.
		if (!ModelBackpack.render(te.backpackType, te.func_145831_w().func_72820_D() + partialTicks))
		{
			return;
		}
		RayTraceResult target = Minecraft.func_71410_x().field_71476_x;
		// The name appears only for a custom-named stack, and only when the crosshair's block hit
		// is this tile entity's position.
		if (Common.displayPlacedBackpackNames && te.backpack.func_82837_s() && target != null
				&& target.field_72313_a == RayTraceResult.Type.BLOCK && te.func_174877_v().equals(target.func_178782_a()))
		{
			func_190052_a(te, te.backpack.func_82833_r(), x, y, z, 12);
		}
	}
}
