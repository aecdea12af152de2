/*
 * Renders props with the model wrapper built for their model ID. The drawing happens inside a
 * pushed matrix that is popped at the end, so later drawing is unaffected.
 */
package com.mia.props.client.renderers;

import com.mia.craftstudio.minecraft.INodeProvider;
import com.mia.craftstudio.minecraft.client.CSClientModelWrapperVBO;
import com.mia.craftstudio.minecraft.client.CSClientModelWrapperVariableVBO;
import com.mia.props.DecoModelMetadata;
import com.mia.props.Props;
import com.mia.props.common.TileProps;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;

/**
 * Draws a prop's model at its tile, turned by its rotation; with no tile (the item) model 0 in
 * the inventory fit.
 */
public class RendererProp extends TileEntitySpecialRenderer<TileProps>
{
	@Override
	public void func_192841_a(TileProps tile, double x, double y, double z, float partialTicks, int destroyStage, float alpha)
	{
		// Item rendering passes a null tile, so model 0 is drawn; a missing entry, or a wrapper
		// without VBO support, draws nothing.
		DecoModelMetadata data = Props.modelData.get(tile == null ? 0 : tile.type);
		if (data == null || !(data.wrapper instanceof CSClientModelWrapperVBO))
			return;

		GlStateManager.func_179094_E();
		// Centres the model on the block in X and Z; Y stays at the block's floor.
		GlStateManager.func_179137_b(x + 0.5D, y, z + 0.5D);
		if (tile != null)
			GlStateManager.func_179114_b(-tile.rotation * 22.5F, 0.0F, 1.0F, 0.0F);
		else
		{
			GlStateManager.func_179152_a(data.itemScale, data.itemScale, data.itemScale);
			// invX and invY are in sixteenths of a block, so an invX of 8 shifts the model half a
			// block.
			GlStateManager.func_179109_b(data.itemOffset.x + data.invX / 16.0F, data.itemOffset.y + data.invY / 16.0F, data.itemOffset.z);
		}

		// A variable wrapper asks the tile for its nodes; otherwise the whole model is drawn
		// fixed.
		if (tile instanceof INodeProvider && data.wrapper instanceof CSClientModelWrapperVariableVBO)
			((CSClientModelWrapperVariableVBO) data.wrapper).render((INodeProvider) tile);
		else
			((CSClientModelWrapperVBO) data.wrapper).render();

		GlStateManager.func_179121_F();
	}
}
