// Stand-in for Minecraft's GuiScreen: a screen that lays out its buttons and takes clicks and keys (the input device calls mouseClick and typeKey).
package net.minecraft.client.gui;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;

import net.minecraft.client.Minecraft;

public class GuiScreen extends Gui {
	public Minecraft field_146297_k;
	public int field_146294_l;
	public int field_146295_m;
	protected List<GuiButton> field_146292_n = new ArrayList<GuiButton>();
	protected FontRenderer field_146289_q;
	protected net.minecraft.client.renderer.RenderItem field_146296_j;
	private GuiButton selectedButton;

	public static boolean func_146272_n() {
		return Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT);
	}

	public static boolean func_146271_m() {
		return Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) || Keyboard.isKeyDown(Keyboard.KEY_RCONTROL);
	}

	public void func_146280_a(Minecraft mc, int width, int height) {
		this.field_146297_k = mc;
		this.field_146289_q = mc.field_71466_p;
		this.field_146296_j = mc.func_175599_af();
		this.field_146294_l = width;
		this.field_146295_m = height;
		this.field_146292_n.clear();
		func_73866_w_();
	}

	public void func_73866_w_() {
	}

	/** Shows a stack's tooltip; nothing is drawn. */
	protected void func_146285_a(net.minecraft.item.ItemStack stack, int x, int y) {
	}

	public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
		for (GuiButton button : field_146292_n) button.func_191745_a(field_146297_k, mouseX, mouseY, partialTicks);
	}

	protected void func_73869_a(char typedChar, int keyCode) throws IOException {
		if (keyCode == Keyboard.KEY_ESCAPE) {
			field_146297_k.func_147108_a(null);
		}
	}

	protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
		if (mouseButton != 0) return;
		// No press sound is played here, unlike Minecraft, which plays the button's sound before
		// calling its action.
		for (GuiButton button : new ArrayList<GuiButton>(field_146292_n)) {
			if (button.func_146116_c(field_146297_k, mouseX, mouseY)) {
				selectedButton = button;
				func_146284_a(button);
			}
		}
	}

	protected void func_146286_b(int mouseX, int mouseY, int state) {
		if (selectedButton != null && state == 0) {
			selectedButton.func_146118_a(mouseX, mouseY);
			selectedButton = null;
		}
	}

	protected void func_146284_a(GuiButton button) throws IOException {
	}

	public void func_73876_c() {
	}

	public void func_146281_b() {
	}

	public boolean func_73868_f() {
		return true;
	}

	public void func_146276_q_() {
	}

	public void func_146283_a(List<String> lines, int x, int y) {
	}

	/** What the input device sees: the screen's buttons. */
	public List<GuiButton> buttons() {
		return field_146292_n;
	}

	/** The input device: a mouse button pressed and released at a point of the screen. */
	public void mouseClick(int mouseX, int mouseY, int mouseButton) {
		try {
			func_73863_a(mouseX, mouseY, 0);
			func_73864_a(mouseX, mouseY, mouseButton);
			func_146286_b(mouseX, mouseY, mouseButton);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Reads the mouse event (the wheel, for the screens that use it). */
	public void func_146274_d() throws IOException {
	}

	/** The input device: the wheel turned at a point of the screen. */
	public void mouseWheel(int mouseX, int mouseY, int dWheel) {
		// Turns screen coordinates back into display pixels, with y counted from the bottom; this
		// is the inverse of the mapping Minecraft's mouse handling applies to LWJGL events.
		org.lwjgl.input.Mouse.setEvent(mouseX * field_146297_k.field_71443_c / field_146294_l, (field_146295_m - mouseY - 1) * field_146297_k.field_71440_d / field_146295_m, dWheel);
		try {
			func_146274_d();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			org.lwjgl.input.Mouse.setEvent(0, 0, 0);
		}
	}

	/** The input device: a key typed while the screen is open. */
	public void typeKey(char typedChar, int keyCode) {
		try {
			func_73869_a(typedChar, keyCode);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
