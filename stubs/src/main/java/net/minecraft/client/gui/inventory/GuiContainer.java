// Stand-in for Minecraft's GuiContainer: a screen over a container; clicks on its slots go through the player controller.
package net.minecraft.client.gui.inventory;

import java.io.IOException;

import org.lwjgl.input.Keyboard;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;

public abstract class GuiContainer extends GuiScreen {
	public Container field_147002_h;
	protected int field_146999_f = 176;
	protected int field_147000_g = 166;
	protected int field_147003_i;
	protected int field_147009_r;
	protected Slot field_147006_u;

	public GuiContainer(Container container) {
		this.field_147002_h = container;
	}

	@Override
	public void func_73866_w_() {
		super.func_73866_w_();
		field_146297_k.field_71439_g.field_71070_bA = field_147002_h;
		field_147003_i = (field_146294_l - field_146999_f) / 2;
		field_147009_r = (field_146295_m - field_147000_g) / 2;
	}

	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
		func_146976_a(partialTicks, mouseX, mouseY);
		super.func_73863_a(mouseX, mouseY, partialTicks);
		field_147006_u = func_146975_c(mouseX, mouseY);
		func_146979_b(mouseX, mouseY);
	}

	protected abstract void func_146976_a(float partialTicks, int mouseX, int mouseY);

	protected void func_146979_b(int mouseX, int mouseY) {
	}

	private Slot func_146975_c(int x, int y) {
		for (Slot slot : field_147002_h.field_75151_b) if (func_146981_a(slot, x, y) && slot.func_111238_b()) return slot;
		return null;
	}

	private boolean func_146981_a(Slot slot, int x, int y) {
		return func_146978_c(slot.field_75223_e, slot.field_75221_f, 16, 16, x, y);
	}

	protected boolean func_146978_c(int left, int top, int width, int height, int x, int y) {
		x -= field_147003_i;
		y -= field_147009_r;
		return x >= left - 1 && x < left + width + 1 && y >= top - 1 && y < top + height + 1;
	}

	@Override
	protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
		super.func_73864_a(mouseX, mouseY, mouseButton);
		Slot slot = func_146975_c(mouseX, mouseY);
		boolean outside = mouseX < field_147003_i || mouseY < field_147009_r || mouseX >= field_147003_i + field_146999_f || mouseY >= field_147009_r + field_147000_g;
		// Every mouse button becomes a plain pickup, or a quick move with shift. Minecraft also
		// handles drag splitting, double-click collecting and middle-click cloning.
		if (slot != null) handleMouseClick(slot, slot.field_75222_d, mouseButton, func_146272_n() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
		else if (outside) handleMouseClick(null, -999, mouseButton, ClickType.PICKUP);
	}

	protected void handleMouseClick(Slot slot, int slotId, int mouseButton, ClickType type) {
		if (slot != null) slotId = slot.field_75222_d;
		field_146297_k.field_71442_b.func_187098_a(field_147002_h.field_75152_c, slotId, mouseButton, type, field_146297_k.field_71439_g);
	}

	@Override
	protected void func_73869_a(char typedChar, int keyCode) throws IOException {
		// Only Escape and the E key close the screen here. Minecraft uses the inventory binding,
		// whatever key it holds, and also handles hotbar number keys.
		if (keyCode == Keyboard.KEY_ESCAPE || keyCode == Keyboard.KEY_E) field_146297_k.field_71439_g.func_71053_j();
	}

	@Override
	public void func_146281_b() {
		if (field_146297_k.field_71439_g != null) field_147002_h.func_75134_a(field_146297_k.field_71439_g);
	}

	@Override
	public boolean func_73868_f() {
		return false;
	}
}
