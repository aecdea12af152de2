// Stand-in for FML's GameRegistry: tile entity ids.
package net.minecraftforge.fml.common.registry;

import net.minecraft.tileentity.TileEntity;

public class GameRegistry {
	public static void registerTileEntity(Class<? extends TileEntity> type, String id) {
		TileEntity.func_190560_a(id, type);
	}
}
