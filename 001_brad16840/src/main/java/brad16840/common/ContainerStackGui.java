package brad16840.common;

import brad16840.common.gui.ContainerTextField;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

/**
 * The client screen of a ContainerStack. Only its frame is written so far: it is built over the
 * panels and offers the members the panels call; laying out, drawing and input handling are not
 * written yet.
 */
public class ContainerStackGui extends GuiContainer implements ContainerStack.ContainerStackListener {

	public interface CustomMouseClickHandler {
		public boolean handle(EntityPlayer player, ItemStack stack, boolean holdingShift);
	}

	public static ArrayList<CustomMouseClickHandler> customMouseClickHandlers = new ArrayList<CustomMouseClickHandler>();

	public static String ellipsis = "...";

	/**
	 * Text drawn inside a panel.
	 */
	public class Text {
		public String text;

		public Text(String text) {
			this.text = text;
		}

		public Text truncateString(int width) {
			return this;
		}

		public void drawString(int x, int y, int color) {
		}

		public void drawCenteredString(int x, int y, int color) {
		}
	}

	public ContainerStack containerStack;
	public List<String> tooltips = new ArrayList<String>();
	public ItemStack customTooltipItem = ItemStack.field_190927_a;
	public boolean overrideFailed = false;

	public ContainerStackGui(ContainerStack container) {
		super(container);
		this.containerStack = container;
		container.listener = this;
	}

	public static Object create(EntityPlayer player, StackableContainer[] containers) {
		return create(player, containers, false);
	}

	public static Object create(EntityPlayer player, StackableContainer[] containers, boolean fromChest) {
		ContainerStackGui gui = new ContainerStackGui(new ContainerStack(player, containers, fromChest));
		for (StackableContainer c : containers) {
			c.gui = gui;
		}
		return gui;
	}

	/**
	 * Called for a click in any container screen; true when a handler took it.
	 */
	public static boolean tryHandleMouseClick(Slot slot, int slotId, int mouseButton, ClickType type, GuiContainer gui) {
		return false;
	}

	@Override
	public void updateContainers() {
	}

	@Override
	public int getScrollX() {
		return 0;
	}

	@Override
	public int getScrollY() {
		return 0;
	}

	public int getOffsetX(StackableContainer container) {
		return containerStack.getOffsetX(container);
	}

	public int getOffsetY(StackableContainer container) {
		return containerStack.getOffsetY(container);
	}

	public GuiButton addButton(GuiButton button) {
		return button;
	}

	public ContainerTextField addTextField(int id, StackableContainer container, int x, int y, int width, int height) {
		return new ContainerTextField(id, x, y, width, height);
	}

	public void bindTexture(ResourceLocation texture) {
	}

	public void drawTexture(StackableContainer container, int x, int y, int width, int height, int u, int v) {
	}

	public void drawTexture(StackableContainer container, int x, int y, int width, int height, int u, int v, int zLevel) {
	}

	public void drawRectangle(StackableContainer container, int x1, int y1, int x2, int y2, int color) {
	}

	public void drawSlotInventory(StackableContainer container, Slot slot) {
	}

	public Text text(StackableContainer container, String text) {
		return new Text(text);
	}

	public String getBackButtonText(StackableContainer container) {
		return new Translatable("button.back").translate();
	}

	public void closeContainer(int stackId) {
	}

	@Override
	protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
	}
}
