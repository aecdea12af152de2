// Stand-in for FML's FMLCommonHandler: the physical and effective side and the running server.
package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler {
	private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
	private Side side = Side.CLIENT;
	private Side effectiveSide = Side.SERVER;
	private MinecraftServer server;
	private net.minecraftforge.common.util.CompoundDataFixer dataFixer;

	public static FMLCommonHandler instance() {
		return INSTANCE;
	}

	public Side getSide() {
		return side;
	}

	public Side getEffectiveSide() {
		// Returns whatever setEffectiveSide last stored, unlike FML, which works out the effective
		// side from the calling thread.
		return effectiveSide;
	}

	public MinecraftServer getMinecraftServerInstance() {
		return server;
	}

	public net.minecraftforge.common.util.CompoundDataFixer getDataFixer() {
		return dataFixer;
	}

	public void firePlayerCraftingEvent(net.minecraft.entity.player.EntityPlayer player, net.minecraft.item.ItemStack crafted, net.minecraft.inventory.IInventory craftMatrix) {
		net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.fml.common.gameevent.PlayerEvent.ItemCraftedEvent(player, crafted, craftMatrix));
	}

	/** The thread of the side a connection end belongs to; the stand-in delivers on that side already, so tasks run at once. */
	public net.minecraft.util.IThreadListener getWorldThread(net.minecraft.network.INetHandler handler) {
		return task -> {
			task.run();
			return com.google.common.util.concurrent.Futures.immediateFuture(null);
		};
	}

	/** Set by the launcher: the physical side, and the running server. */
	public void setup(Side side, MinecraftServer server) {
		this.side = side;
		this.server = server;
		this.dataFixer = new net.minecraftforge.common.util.CompoundDataFixer();
		this.effectiveSide = Side.SERVER;
	}

	/** Set by the launcher while one side's code runs; returns the side it replaces. */
	public Side setEffectiveSide(Side side) {
		Side old = effectiveSide;
		effectiveSide = side;
		return old;
	}
}
