// Stand-in for Forge's GuiConfig: a mod's config screen with one row per entry (a value button: a boolean flips, other values take typed text once selected) and Done, which stores what changed and then fires OnConfigChangedEvent; the list does not scroll.
package net.minecraftforge.fml.client.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;

public class GuiConfig extends GuiScreen {
	public static final int ROW_TOP = 30, ROW_HEIGHT = 20;
	public final GuiScreen parentScreen;
	public final List<IConfigElement> configElements;
	public final String modID;
	public final String title;
	/** The values shown, by entry; stored on Done. */
	public final List<String> values = new ArrayList<String>();
	private int selected = -1;

	/**
	 * Both restart flags are ignored here; Forge's GuiConfig uses them to mark the entries as
	 * needing a world or game restart.
	 */
	public GuiConfig(GuiScreen parentScreen, List<IConfigElement> configElements, String modID, boolean allRequireWorldRestart, boolean allRequireMcRestart, String title) {
		this.parentScreen = parentScreen;
		this.configElements = configElements;
		this.modID = modID;
		this.title = title;
		for (IConfigElement element : configElements) values.add(String.valueOf(element.get()));
	}

	/** Done at the top right; each entry's value button on its row, right of the middle. */
	@Override
	public void func_73866_w_() {
		field_146292_n.add(new GuiButton(2000, field_146294_l - 110, 5, 100, 20, "Done"));
		for (int i = 0; i < configElements.size(); i++) field_146292_n.add(new GuiButton(i, field_146294_l / 2 + 10, ROW_TOP + i * ROW_HEIGHT, 150, ROW_HEIGHT, values.get(i)));
	}

	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
		field_146289_q.func_78276_b(title, field_146294_l / 2 - field_146289_q.func_78256_a(title) / 2, 10, 0xFFFFFF);
		for (int i = 0; i < configElements.size(); i++) field_146289_q.func_78276_b(configElements.get(i).getName(), 10, ROW_TOP + i * ROW_HEIGHT + 6, 0xFFFFFF);
		super.func_73863_a(mouseX, mouseY, partialTicks);
	}

	@Override
	protected void func_146284_a(GuiButton button) throws IOException {
		if (button.field_146127_k == 2000) {
			boolean changed = false;
			for (int i = 0; i < configElements.size(); i++) {
				if (!values.get(i).equals(String.valueOf(configElements.get(i).get()))) {
					configElements.get(i).set(values.get(i));
					changed = true;
				}
			}
			// Only OnConfigChangedEvent is posted; Forge's GuiConfig follows it with
			// PostConfigChangedEvent unless the first event's result is DENY.
			if (changed) MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent(modID));
			field_146297_k.func_147108_a(parentScreen);
		} else if (configElements.get(button.field_146127_k).getType() == ConfigGuiType.BOOLEAN) {
			values.set(button.field_146127_k, String.valueOf(!Boolean.parseBoolean(values.get(button.field_146127_k))));
			button.field_146126_j = values.get(button.field_146127_k);
		} else {
			selected = button.field_146127_k;
		}
	}

	/** Typed text goes to the selected entry; Escape leaves without storing. */
	@Override
	protected void func_73869_a(char typedChar, int keyCode) throws IOException {
		if (keyCode == Keyboard.KEY_ESCAPE) field_146297_k.func_147108_a(parentScreen);
		else if (selected >= 0) {
			String value = values.get(selected);
			if (keyCode == Keyboard.KEY_BACK) value = value.isEmpty() ? value : value.substring(0, value.length() - 1);
			else if (typedChar >= ' ') value += typedChar;
			values.set(selected, value);
			field_146292_n.get(selected + 1).field_146126_j = value;
		}
	}
}
