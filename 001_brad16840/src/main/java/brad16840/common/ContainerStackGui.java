/*
 * Draws and drives a ContainerStack on the client. Every panel position goes through getLeft and
 * getTop, which add the screen's base corner and the panel's layout offset and subtract the
 * scroll, so drawing, buttons, text and hit tests all work in panel-local coordinates. Whenever
 * the screen initialises or the stack reports a change, the size is recomputed from the layout,
 * the scroll is clamped and every panel rebuilds its buttons and text fields. Input goes first to
 * text fields, then to panels, then to the normal container handling. Right-clicks on panel slots
 * either run a custom action locally and repeat it on the server with CustomRightClick, or go to
 * the server as ServerRightClick.
 */
package brad16840.common;

import brad16840.common.gui.ContainerTextField;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * The client screen of a ContainerStack: each column's top panel is laid out at the stack's
 * layout offsets (scrolled when the whole is larger than the screen); mouse, wheel and keys go
 * to the panels first, right-clicks on panel slots run the panels' custom actions on both sides.
 */
public class ContainerStackGui extends GuiContainer implements ContainerStack.ContainerStackListener {

	/**
	 * Receives the player, the clicked stack and whether shift or quick-move was used; returning
	 * true stops the search.
	 */
	public interface CustomMouseClickHandler {
		public boolean handle(EntityPlayer player, ItemStack stack, boolean holdingShift);
	}

	/**
	 * Tried in list order by tryHandleMouseClick; the first handler that returns true takes the
	 * click.
	 */
	public static ArrayList<CustomMouseClickHandler> customMouseClickHandlers = new ArrayList<CustomMouseClickHandler>();

	/**
	 * Appended to text cut by truncateString, whose cut first reserves the ellipsis's own width.
	 */
	public static String ellipsis = "...";

	/**
	 * Text drawn inside a panel, at panel-local positions.
	 */
	public class Text {
		public String text;
		private StackableContainer container;

		public Text(StackableContainer container, String text) {
			this.container = container;
			this.text = text;
		}

		/**
		 * Cuts the text to the width, ending it with the ellipsis when it was cut.
		 */
		public Text truncateString(int width) {
			// Example: with width 100 and an ellipsis 9 pixels wide, a longer text is trimmed to
			// 91 pixels and the ellipsis is added, so the result still fits in 100.
			if (field_146289_q.func_78256_a(text) > width) {
				text = field_146289_q.func_78269_a(text, width - field_146289_q.func_78256_a(ellipsis)) + ellipsis;
			}
			return this;
		}

		public void drawString(int x, int y, int color) {
			field_146289_q.func_78276_b(text, getLeft(container) + x, getTop(container) + y, color);
		}

		public void drawCenteredString(int x, int y, int color) {
			// Centres the text by moving it left by half its width.
			drawString(x - field_146289_q.func_78256_a(text) / 2, y, color);
		}
	}

	public ContainerStack containerStack;
	public List<String> tooltips = new ArrayList<String>();
	/**
	 * A panel can set this while drawing to show an item's tooltip; it is cleared every frame.
	 */
	public ItemStack customTooltipItem = ItemStack.field_190927_a;
	/**
	 * Set by a panel whose right-click had to ask the server for identifiers first: the click is
	 * then not sent, the answer opens the item.
	 */
	public boolean overrideFailed = false;
	private ArrayList<ContainerTextField> textFields = new ArrayList<ContainerTextField>();
	/**
	 * Scroll offsets in pixels, kept between 0 and the overflow by func_73866_w_.
	 */
	private int scrollX = 0;
	private int scrollY = 0;
	/**
	 * Sent with ServerRightClick and incremented before use, so the first click sends 1; as a
	 * short it wraps round.
	 */
	private short transactionId = 0;
	/**
	 * Set when a button took this mouse press, so handleMouseClick ignores the slot click the same
	 * press would also cause.
	 */
	private boolean buttonPressed = false;

	public ContainerStackGui(ContainerStack container) {
		super(container);
		this.containerStack = container;
		// Registers as the stack's listener so that panel changes call updateContainers.
		container.listener = this;
	}

	public static Object create(EntityPlayer player, StackableContainer[] containers) {
		return create(player, containers, false);
	}

	public static Object create(EntityPlayer player, StackableContainer[] containers, boolean fromChest) {
		ContainerStack stack = new ContainerStack(player, containers, fromChest);
		// A stack that closed while being built gives no screen.
		if (stack.hasClosed) {
			return null;
		}
		ContainerStackGui gui = new ContainerStackGui(stack);
		// Every panel gets the screen before anything is drawn; func_73866_w_ sets it again.
		for (StackableContainer c : containers) {
			c.gui = gui;
		}
		return gui;
	}

	/**
	 * Called (through the class transformer) for a click in any other container screen: a
	 * right-click on a crafting table opens the portable crafting grid (keeping the cursor stack);
	 * on another stack, with nothing on the cursor, it is offered to the handlers. True when the
	 * click was taken.
	 */
	public static boolean tryHandleMouseClick(Slot slot, int slotId, int mouseButton, ClickType type, GuiContainer gui) {
		EntityPlayer player = gui.field_146297_k.field_71439_g;
		// Only right-clicks on filled slots are considered.
		if (mouseButton != 1 || slot == null || !slot.func_75216_d()) {
			return false;
		}
		// The crafting table is handled before the cursor check, so it opens even with an item
		// held.
		if (slot.func_75211_c().func_77973_b() == Item.func_150898_a(Blocks.field_150462_ai) && !Common.disableCraftingGui) {
			Common.channel.sendToServer(new PacketHandler.OpenItemOnServer("workbench"));
			return true;
		}
		if (!player.field_71071_by.func_70445_o().func_190926_b()) {
			return false;
		}
		for (CustomMouseClickHandler handler : customMouseClickHandlers) {
			if (handler.handle(player, slot.func_75211_c(), type == ClickType.QUICK_MOVE || func_146272_n())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void func_73866_w_() {
		// The screen size is the whole layout and is set before the base init, so the base
		// centring uses it.
		field_146999_f = containerStack.layout.getTotalWidth();
		field_147000_g = containerStack.layout.getTotalHeight();
		super.func_73866_w_();
		// A layout taller or wider than the screen is pinned to the edge and scrolled instead of
		// being centred partly off-screen.
		if (field_147000_g > field_146295_m) {
			field_147009_r = 0;
		}
		if (field_146999_f > field_146294_l) {
			field_147003_i = 0;
		}
		// Clamp example: a layout 300 high on a screen 240 high keeps scrollY within 0 to 60. When
		// the layout fits, the upper bound is negative and the scroll becomes 0.
		scrollX = Math.max(0, Math.min(scrollX, field_146999_f - field_146294_l));
		scrollY = Math.max(0, Math.min(scrollY, field_147000_g - field_146295_m));
		// Buttons and text fields are dropped and then rebuilt by every panel, so panels must add
		// them again in initButtons each time.
		field_146292_n.clear();
		textFields.clear();
		for (int i = 0; i < containerStack.stacks.length; i++) {
			StackableContainer c = containerStack.getContainer(i);
			c.gui = this;
			c.initButtons();
		}
	}

	/**
	 * The panels changed: they are laid out again with their buttons.
	 */
	@Override
	public void updateContainers() {
		for (int i = 0; i < containerStack.stacks.length; i++) {
			containerStack.getContainer(i).gui = this;
		}
		// While field_146297_k is still null, only the panel links are updated; the layout waits
		// for func_73866_w_.
		if (field_146297_k != null) {
			func_73866_w_();
		}
	}

	@Override
	public int getScrollX() {
		return scrollX;
	}

	@Override
	public int getScrollY() {
		return scrollY;
	}

	public int getOffsetX(StackableContainer container) {
		return containerStack.getOffsetX(container);
	}

	public int getOffsetY(StackableContainer container) {
		return containerStack.getOffsetY(container);
	}

	/**
	 * Screen position of a panel's left and top edge.
	 */
	private int getLeft(StackableContainer container) {
		// Example: guiLeft 40, panel offset 180 and scrollX 20 put the panel's left edge at screen
		// x 200.
		return field_147003_i + getOffsetX(container) - scrollX;
	}

	private int getTop(StackableContainer container) {
		return field_147009_r + getOffsetY(container) - scrollY;
	}

	/**
	 * A panel button comes with panel-local coordinates; it is placed on the screen here.
	 */
	public GuiButton addButton(GuiButton button) {
		// Other buttons are taken as already being in screen coordinates.
		if (button instanceof StackableContainer.ContainerButton) {
			StackableContainer c = ((StackableContainer.ContainerButton) button).getContainer();
			button.field_146128_h += getLeft(c);
			button.field_146129_i += getTop(c);
		}
		field_146292_n.add(button);
		return button;
	}

	public ContainerTextField addTextField(int id, StackableContainer container, int x, int y, int width, int height) {
		// Text fields keep panel-local coordinates; hit tests subtract the panel corner instead of
		// moving the field.
		ContainerTextField field = new ContainerTextField(id, x, y, width, height);
		field.container = container;
		textFields.add(field);
		return field;
	}

	public void bindTexture(ResourceLocation texture) {
		field_146297_k.field_71446_o.func_110577_a(texture);
	}

	public void drawTexture(StackableContainer container, int x, int y, int width, int height, int u, int v) {
		func_73729_b(getLeft(container) + x, getTop(container) + y, u, v, width, height);
	}

	public void drawTexture(StackableContainer container, int x, int y, int width, int height, int u, int v, int zLevel) {
		// The z level is restored afterwards so later drawing is not affected.
		float old = field_73735_i;
		field_73735_i = zLevel;
		drawTexture(container, x, y, width, height, u, v);
		field_73735_i = old;
	}

	public void drawRectangle(StackableContainer container, int x1, int y1, int x2, int y2, int color) {
		func_73734_a(getLeft(container) + x1, getTop(container) + y1, getLeft(container) + x2, getTop(container) + y2, color);
	}

	/**
	 * Draws a slot's stack (with its count) at the slot's panel-local position.
	 */
	public void drawSlotInventory(StackableContainer container, Slot slot) {
		field_146296_j.func_180450_b(slot.func_75211_c(), getLeft(container) + slot.field_75223_e, getTop(container) + slot.field_75221_f);
	}

	public Text text(StackableContainer container, String text) {
		return new Text(container, text);
	}

	public String getBackButtonText(StackableContainer container) {
		return new Translatable("button.back").translate();
	}

	/**
	 * Closes the top panel of a column (a negative id: the last one opened) here and on the server.
	 */
	public void closeContainer(int stackId) {
		// The server is told first, then the local stack closes the same column.
		Common.channel.sendToServer(new PacketHandler.CloseContainer(stackId));
		containerStack.closeContainer(field_146297_k.field_71439_g, stackId);
	}

	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
		// Tooltip lines and the custom item are reset before panels draw, since drawing may add to
		// them.
		tooltips.clear();
		customTooltipItem = ItemStack.field_190927_a;
		super.func_73863_a(mouseX, mouseY, partialTicks);
		ItemStack stack = customTooltipItem;
		// With no custom item, the hovered slot's stack is used, but only while the cursor holds
		// nothing.
		if (stack.func_190926_b() && field_147006_u != null && field_146297_k.field_71439_g.field_71071_by.func_70445_o().func_190926_b()) {
			stack = field_147006_u.func_75211_c();
		}
		// For an item, its own lines come first, then the stack's extra lines, then the panels'
		// lines.
		List<String> lines = new ArrayList<String>(tooltips);
		if (!stack.func_190926_b()) {
			lines = stack.func_82840_a(field_146297_k.field_71439_g, ITooltipFlag.TooltipFlags.NORMAL);
			containerStack.addItemStackTooltips(lines, stack);
			lines.addAll(tooltips);
		}
		if (!lines.isEmpty()) {
			func_146283_a(lines, mouseX, mouseY);
		}
	}

	@Override
	protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
		for (int i = 0; i < containerStack.stacks.length; i++) {
			StackableContainer c = containerStack.getContainer(i);
			// Each panel receives the mouse position relative to its own corner.
			c.drawBackground(mouseX - getLeft(c), mouseY - getTop(c));
		}
	}

	@Override
	protected void func_146979_b(int mouseX, int mouseY) {
		for (int i = 0; i < containerStack.stacks.length; i++) {
			StackableContainer c = containerStack.getContainer(i);
			c.drawForeground(mouseX - getLeft(c), mouseY - getTop(c));
		}
	}

	@Override
	protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
		for (ContainerTextField field : textFields) {
			// A click inside an enabled field focuses that field alone; a click outside every
			// field leaves focus unchanged.
			boolean inside = !field.disabled && field.contains(mouseX - getLeft(field.container), mouseY - getTop(field.container));
			for (ContainerTextField other : textFields) {
				other.focused = inside ? other == field : other.focused;
			}
			// A right-click in a clearable field empties it, runs its listener and consumes the
			// click.
			if (mouseButton == 1 && field.rightClickClear && inside) {
				field.setText("");
				if (field.clearListener != null) {
					field.clearListener.call();
				}
				return;
			}
		}
		for (int i = 0; i < containerStack.stacks.length; i++) {
			StackableContainer c = containerStack.getContainer(i);
			int x = mouseX - getLeft(c);
			int y = mouseY - getTop(c);
			// Only a panel under the mouse is asked, and the first one that takes the press ends
			// the handling.
			if (x >= 0 && y >= 0 && x < c.guiWidth && y < c.guiHeight && c.mouseDown(x, y, mouseButton)) {
				return;
			}
		}
		// Reset before the base handling, which can fire func_146284_a and set it again before any
		// slot click is processed.
		buttonPressed = false;
		super.func_73864_a(mouseX, mouseY, mouseButton);
	}

	@Override
	protected void func_146286_b(int mouseX, int mouseY, int state) {
		// The base handles the release first; panels are then asked in order until one takes it.
		super.func_146286_b(mouseX, mouseY, state);
		for (int i = 0; i < containerStack.stacks.length; i++) {
			StackableContainer c = containerStack.getContainer(i);
			if (c.mouseUp(mouseX - getLeft(c), mouseY - getTop(c), state)) {
				return;
			}
		}
	}

	/**
	 * The wheel over a panel goes to it; otherwise it scrolls a screen that does not fit.
	 */
	@Override
	public void func_146274_d() throws IOException {
		super.func_146274_d();
		int wheel = Mouse.getEventDWheel();
		if (wheel == 0) {
			return;
		}
		// Converts the raw mouse position to scaled screen coordinates; y is flipped because the
		// raw origin is at the bottom.
		int mouseX = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
		int mouseY = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;
		for (int i = 0; i < containerStack.stacks.length; i++) {
			StackableContainer c = containerStack.getContainer(i);
			int x = mouseX - getLeft(c);
			int y = mouseY - getTop(c);
			if (x >= 0 && y >= 0 && x < c.guiWidth && y < c.guiHeight && c.mouseWheel(x, y, wheel)) {
				return;
			}
		}
		// Only vertical overflow scrolls, one 18-pixel row per notch, upward for a positive wheel
		// value; the stack is then asked to update its containers.
		if (field_147000_g > field_146295_m) {
			scrollY -= wheel > 0 ? 18 : -18;
			containerStack.updateContainers(field_146297_k.field_71439_g);
		}
	}

	@Override
	protected void func_146284_a(GuiButton button) throws IOException {
		// Marks the press as a button press so handleMouseClick ignores the slot click it would
		// also cause.
		buttonPressed = true;
		if (button instanceof StackableContainer.ContainerButton) {
			((StackableContainer.ContainerButton) button).click();
		}
	}

	@Override
	protected void handleMouseClick(Slot slot, int slotId, int mouseButton, ClickType type) {
		if (buttonPressed) {
			return;
		}
		EntityPlayer player = field_146297_k.field_71439_g;
		// Right-clicks on panel slots never use the normal slot click.
		if (mouseButton == 1 && slot instanceof StackableContainer.ContainerSlot) {
			boolean shift = func_146272_n();
			// otherStack is shift flipped by config: with shiftOpensInSameStack off, shift opens
			// the item in another column.
			boolean otherStack = shift != Common.shiftOpensInSameStack;
			overrideFailed = false;
			// When a panel handles the right-click locally, the server repeats it with
			// CustomRightClick unless overrideFailed was set during the call.
			if (containerStack.overrideRightClick(slot.field_75222_d, 1, otherStack, player)) {
				if (!overrideFailed) {
					Common.channel.sendToServer(new PacketHandler.CustomRightClick(slot.field_75222_d, 1, otherStack));
				}
				overrideFailed = false;
			} else {
				// Otherwise the server decides; the raw shift state is sent with a new transaction
				// id.
				Common.channel.sendToServer(new PacketHandler.ServerRightClick(slot.field_75222_d, 1, shift, ++transactionId));
			}
			return;
		}
		super.handleMouseClick(slot, slotId, mouseButton, type);
	}

	/**
	 * Keys go to the panels first; Esc closes the last opened panel (the screen with the base).
	 */
	@Override
	protected void func_73869_a(char typedChar, int keyCode) throws IOException {
		for (int i = 0; i < containerStack.stacks.length; i++) {
			// A panel that uses the key stops it here, before Esc or the base handling sees it.
			if (containerStack.getContainer(i).keyPressed(typedChar, keyCode)) {
				return;
			}
		}
		if (keyCode == Keyboard.KEY_ESCAPE) {
			// Esc never reaches the base handling, which would close the whole screen instead of
			// one panel.
			closeContainer(-1);
			return;
		}
		super.func_73869_a(typedChar, keyCode);
	}

	@Override
	public void func_146281_b() {
		// Key repeat is switched off when the screen closes.
		Keyboard.enableRepeatEvents(false);
		super.func_146281_b();
	}
}
