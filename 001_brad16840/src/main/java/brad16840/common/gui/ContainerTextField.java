/*
 * Keeps a length-capped string and a scroll offset for one text box in a panel, and turns key
 * presses into edits. Every change goes through setText, which cuts the text to maxLength and
 * moves scroll so the tail stays in view. The field draws only its black background, through
 * container.gui, so container must be set before drawBackground is called.
 */
package brad16840.common.gui;

import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;

import org.lwjgl.input.Keyboard;

/**
 * A text field inside a panel (panel-local position). While enabled and focused it takes the typed
 * characters and backspace its panel hands it; other keys are left to the panel. Every field is
 * focused until one of the screen's fields is clicked, which then alone is. A right-click clears it
 * when rightClickClear is set.
 */
public class ContainerTextField {
	public int id;
	public int x;
	public int y;
	public int width;
	public int height;
	public int borderX;
	public int borderY;
	public boolean disabled = false;
	public boolean rightClickClear = false;
	public boolean focused = true;
	public ContainerStack.Callback clearListener;
	public StackableContainer container;
	private String text = "";
	private int maxLength = 32;
	/**
	 * First character shown, so that the end of a text wider than the field stays visible.
	 */
	private int scroll = 0;

	public ContainerTextField(int id, int x, int y, int width, int height) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setMaxStringLength(int length) {
		maxLength = length;
		// Reapplying the current text trims it at once when the limit shrinks.
		setText(text);
	}

	public void setText(String text) {
		this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
		// width / 6 characters are treated as visible. For example, with width 60 and a
		// 14-character text, scroll becomes 4.
		scroll = Math.max(0, this.text.length() - width / 6);
	}

	public String getText() {
		return text;
	}

	public void resetScroll() {
		scroll = 0;
	}

	public boolean contains(int mouseX, int mouseY) {
		// The border widens the clickable area on every side to the same rectangle that
		// drawBackground fills.
		return mouseX >= x - borderX && mouseY >= y - borderY && mouseX < x + width + borderX && mouseY < y + height + borderY;
	}

	public boolean keyPressed(char c, int keyCode) {
		if (disabled || !focused) {
			return false;
		}
		if (keyCode == Keyboard.KEY_BACK) {
			// Backspace on empty text changes nothing but still counts as handled.
			if (!text.isEmpty()) {
				setText(text.substring(0, text.length() - 1));
			}
			return true;
		}
		// Characters below 32, as well as 127 and 167, are not typed. Returning false hands the
		// key back to the panel.
		if (c < 32 || c == 127 || c == 167) {
			return false;
		}
		// When the text is already at maxLength, setText cuts the new character off again, yet the
		// key still counts as handled.
		setText(text + c);
		return true;
	}

	public void drawBackground() {
		container.gui.drawRectangle(container, x - borderX, y - borderY, x + width + borderX, y + height + borderY, 0xFF000000);
	}
}
