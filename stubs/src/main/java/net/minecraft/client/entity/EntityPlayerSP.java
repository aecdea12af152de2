// Stand-in for Minecraft's EntityPlayerSP: the client's own player, whose window closing is sent to the server.
package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.client.CPacketCloseWindow;

public class EntityPlayerSP extends EntityPlayer {
	public final NetHandlerPlayClient field_71174_a;
	protected final Minecraft field_71159_c;

	public EntityPlayerSP(Minecraft mc, WorldClient world, NetHandlerPlayClient connection, GameProfile profile) {
		super(world, profile);
		this.field_71159_c = mc;
		this.field_71174_a = connection;
	}

	@Override
	public void func_71053_j() {
		field_71174_a.func_147297_a(new CPacketCloseWindow(field_71070_bA.field_75152_c));
		func_175159_q();
	}

	/** A message the client itself gives its player is shown in its chat. */
	@Override
	public void func_145747_a(net.minecraft.util.text.ITextComponent component) {
		standin.Launcher.print("[CHAT] " + component.func_150260_c());
	}

	/** Closes the window on the client only, as when the server closed it. */
	public void func_175159_q() {
		field_71071_by.func_70437_b(ItemStack.field_190927_a);
		super.func_71053_j();
		field_71159_c.func_147108_a(null);
	}
}
