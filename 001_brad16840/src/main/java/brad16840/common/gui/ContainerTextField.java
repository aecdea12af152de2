package brad16840.common.gui;

import brad16840.common.ContainerStack;

/**
 * A text field inside a panel. Only its state is written so far; typing and drawing are not.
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
	public ContainerStack.Callback clearListener;
	private String text = "";
	private int maxLength = 32;

	public ContainerTextField(int id, int x, int y, int width, int height) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setMaxStringLength(int length) {
		maxLength = length;
	}

	public void setText(String text) {
		this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
	}

	public String getText() {
		return text;
	}

	public void resetScroll() {
	}

	public boolean keyPressed(char c, int keyCode) {
		return false;
	}

	public void drawBackground() {
	}
}
