// Stand-in for Forge's GuiIngameForge: the switch for drawing the crosshairs.
package net.minecraftforge.client;

public class GuiIngameForge {
	public static boolean renderCrosshairs = true;
}
