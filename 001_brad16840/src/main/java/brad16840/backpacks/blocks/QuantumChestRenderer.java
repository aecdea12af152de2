/*
 * Tile entity renderer for quantum chests; each call binds the quantum chest texture from the
 * backpacks16840 resource domain.
 */
package brad16840.backpacks.blocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.util.ResourceLocation;

/**
 * Draws placed quantum chests (their block is drawn by this renderer, not as a block model).
 */
public class QuantumChestRenderer extends TileEntitySpecialRenderer<QuantumChestTileEntity>
{
	/**
	 * Resolved inside resource packs under the backpacks16840 domain.
	 */
	public static final ResourceLocation texture = new ResourceLocation("backpacks16840", "textures/blocks/quantum_chest.png");

	@Override
	public void func_192841_a(QuantumChestTileEntity te, double x, double y, double z, float partialTicks, int destroyStage, float alpha)
	{
		Minecraft.func_71410_x().field_71446_o.func_110577_a(texture);
	}
}
