/*
 * Tells Forge a config screen exists and builds it from the general category of Common.config. The
 * screen requires neither a world nor a game restart and is titled "Backpacks!". No runtime option
 * categories are offered, and initialize does nothing.
 */
package brad16840.common;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.common.config.ConfigElement;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.fml.client.IModGuiFactory;
import net.minecraftforge.fml.client.config.GuiConfig;

/**
 * The in-game config screen named by the @Mod annotation: the entries of the config's general
 * category. Closing it after a change fires OnConfigChangedEvent, on which Common reloads.
 */
public class CommonGuiFactory implements IModGuiFactory {
	@Override
	public void initialize(Minecraft minecraft) {
	}

	@Override
	public boolean hasConfigGui() {
		return true;
	}

	@Override
	public GuiScreen createConfigGui(GuiScreen parentScreen) {
		return new GuiConfig(parentScreen, new ConfigElement(Common.config.getCategory(Configuration.CATEGORY_GENERAL)).getChildElements(), Common.modId, false, false, "Backpacks!");
	}

	@Override
	public Set<IModGuiFactory.RuntimeOptionCategoryElement> runtimeGuiCategories() {
		return null;
	}
}
