// Stand-in for Minecraft's PlayerControllerMP: the client player's clicks, applied on the client and sent to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.Packet;
import net.minecraft.network.play.client.CPacketClickWindow;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;

public class PlayerControllerMP {
	private final NetHandlerPlayClient connection;
	private short transactionId;

	public PlayerControllerMP(NetHandlerPlayClient connection) {
		this.connection = connection;
	}

	public ItemStack func_187098_a(int windowId, int slotId, int mouseButton, ClickType type, EntityPlayer player) {
		ItemStack clicked = player.field_71070_bA.func_184996_a(slotId, mouseButton, type, player);
		// Numbers actions with one counter kept by this controller, unlike Minecraft, which takes
		// the next id from the open container.
		connection.func_147297_a(new CPacketClickWindow(windowId, slotId, mouseButton, type, clicked, ++transactionId));
		return clicked;
	}

	public EnumActionResult func_187099_a(EntityPlayerSP player, WorldClient world, final BlockPos pos, final EnumFacing facing, Vec3d vec, final EnumHand hand) {
		final float hitX = (float) (vec.field_72450_a - pos.func_177958_n());
		final float hitY = (float) (vec.field_72448_b - pos.func_177956_o());
		final float hitZ = (float) (vec.field_72449_c - pos.func_177952_p());
		// The client activates the block first, so what it sends while doing so reaches the server before the click.
		EnumActionResult result = new PlayerInteractionManager(player).func_187251_a(player, world, player.func_184586_b(hand), hand, pos, facing, hitX, hitY, hitZ);
		// Sends code that calls the server's interaction manager directly, in place of Minecraft's
		// use-item-on-block packet, so the server handler's own checks on that packet are not run.
		connection.func_147297_a((Packet<NetHandlerPlayServer>) h -> h.field_147369_b.field_71134_c.func_187251_a(h.field_147369_b, h.field_147369_b.field_70170_p,
				h.field_147369_b.func_184586_b(hand), hand, pos, facing, hitX, hitY, hitZ));
		return result;
	}

	public EnumActionResult func_187101_a(EntityPlayer player, WorldClient world, final EnumHand hand) {
		connection.func_147297_a((Packet<NetHandlerPlayServer>) h -> h.field_147369_b.field_71134_c.func_187250_a(h.field_147369_b, h.field_147369_b.field_70170_p, h.field_147369_b.func_184586_b(hand), hand));
		return new PlayerInteractionManager(player).func_187250_a(player, world, player.func_184586_b(hand), hand);
	}

	/** The attack is sent to the server, which finds the target by its id. */
	public void func_78764_a(EntityPlayer player, Entity target) {
		// Only the server attacks here, unlike Minecraft, where the client also attacks with its
		// own player and resets the cooldown.
		final int id = target.func_145782_y();
		connection.func_147297_a((Packet<NetHandlerPlayServer>) h -> {
			Entity entity = h.field_147369_b.field_70170_p.func_73045_a(id);
			if (entity != null) h.field_147369_b.func_71059_n(entity);
		});
	}

	public boolean func_187103_a(final BlockPos pos) {
		connection.func_147297_a((Packet<NetHandlerPlayServer>) h -> h.field_147369_b.field_71134_c.func_180237_b(pos));
		return true;
	}
}
