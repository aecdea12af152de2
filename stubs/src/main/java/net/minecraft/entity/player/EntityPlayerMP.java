// Stand-in for Minecraft's EntityPlayerMP: the server's player, told of container changes through its connection.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.play.server.SPacketChat;
import net.minecraft.network.play.server.SPacketCloseWindow;
import net.minecraft.network.play.server.SPacketSetSlot;
import net.minecraft.network.play.server.SPacketWindowProperty;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer implements IContainerListener {
	public NetHandlerPlayServer field_71135_a;
	public final MinecraftServer field_71133_b;
	public final PlayerInteractionManager field_71134_c = new PlayerInteractionManager(this);
	private int currentWindowId;

	public EntityPlayerMP(MinecraftServer server, WorldServer world, GameProfile profile) {
		super(world, profile);
		this.field_71133_b = server;
	}

	public int func_71117_bO() {
		currentWindowId = currentWindowId % 100 + 1;
		return currentWindowId;
	}

	@Override
	public void func_71110_a(Container container, NonNullList<ItemStack> items) {
		// One slot packet per slot is sent here, while Minecraft sends the whole list in a single
		// window-items packet.
		for (int i = 0; i < items.size(); i++) field_71135_a.func_147359_a(new SPacketSetSlot(container.field_75152_c, i, items.get(i)));
		field_71135_a.func_147359_a(new SPacketSetSlot(-1, -1, field_71071_by.func_70445_o()));
	}

	@Override
	public void func_71111_a(Container container, int slot, ItemStack stack) {
		// Every change is sent here, while Minecraft skips crafting-result slots.
		field_71135_a.func_147359_a(new SPacketSetSlot(container.field_75152_c, slot, stack));
	}

	@Override
	public void func_71112_a(Container container, int id, int value) {
		field_71135_a.func_147359_a(new SPacketWindowProperty(container.field_75152_c, id, value));
	}

	@Override
	public void func_175173_a(Container container, IInventory inventory) {
		for (int i = 0; i < inventory.func_174890_g(); i++) func_71112_a(container, i, inventory.func_174887_a_(i));
	}

	public void func_71120_a(Container container) {
		func_71110_a(container, container.func_75138_a());
	}

	/** Closes the open container on the server only. */
	public void func_71128_l() {
		super.func_71053_j();
	}

	@Override
	public void func_71053_j() {
		field_71135_a.func_147359_a(new SPacketCloseWindow(field_71070_bA.field_75152_c));
		func_71128_l();
	}

	@Override
	public void func_145747_a(ITextComponent component) {
		field_71135_a.func_147359_a(new SPacketChat(component));
	}

	@Override
	public boolean func_70003_b(int permLevel, String commandName) {
		// Any operator passes any level here, while Minecraft compares the level with the
		// operator's own permission level.
		return permLevel <= 0 || field_71133_b.func_184103_al().func_152596_g(func_146103_bH());
	}
}
