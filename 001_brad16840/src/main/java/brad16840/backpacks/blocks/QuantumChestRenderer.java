package brad16840.backpacks.blocks;

import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;

/**
 * Draws placed quantum chests. Not written yet: nothing is drawn for them.
 */
public class QuantumChestRenderer extends TileEntitySpecialRenderer<QuantumChestTileEntity>
{
}
