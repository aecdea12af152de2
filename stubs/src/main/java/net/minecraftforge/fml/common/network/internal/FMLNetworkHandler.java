// Stand-in for FML's FMLNetworkHandler.openGui: the server opens the container and tells the client, which opens the screen.
package net.minecraftforge.fml.common.network.internal;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.network.Packet;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;
import net.minecraftforge.fml.common.network.NetworkRegistry;

public class FMLNetworkHandler {
	public static void openGui(EntityPlayer player, Object mod, final int id, World world, final int x, final int y, final int z) {
		final IGuiHandler handler = NetworkRegistry.INSTANCE.getGuiHandler(mod);
		// Any EntityPlayerMP gets the container here, fake players too, and no
		// PlayerContainerEvent.Open is posted; FML skips fake players and posts that event.
		if (player instanceof EntityPlayerMP) {
			EntityPlayerMP mp = (EntityPlayerMP) player;
			Container container = (Container) handler.getServerGuiElement(id, player, world, x, y, z);
			if (container == null) return;
			final int windowId = mp.func_71117_bO();
			mp.func_71128_l();
			mp.field_71135_a.func_147359_a((Packet<NetHandlerPlayClient>) h -> {
				Minecraft mc = Minecraft.func_71410_x();
				Object gui = handler.getClientGuiElement(id, mc.field_71439_g, mc.field_71441_e, x, y, z);
				mc.func_147108_a((GuiScreen) gui);
				mc.field_71439_g.field_71070_bA.field_75152_c = windowId;
			});
			mp.field_71070_bA = container;
			container.field_75152_c = windowId;
			container.func_75132_a(mp);
		} else if (world.field_72995_K) {
			Minecraft.func_71410_x().func_147108_a((GuiScreen) handler.getClientGuiElement(id, player, world, x, y, z));
		}
	}
}
