package brad16840.backpacks.blocks;

import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;

/**
 * Draws placed backpacks. Not written yet: nothing is drawn for them.
 */
public class BackpackBlockRenderer extends TileEntitySpecialRenderer<BackpackBlockTileEntity>
{
}
