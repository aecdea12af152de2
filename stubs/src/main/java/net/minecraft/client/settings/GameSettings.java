// Stand-in for Minecraft's GameSettings: the client options the parts read.
package net.minecraft.client.settings;

public class GameSettings {
	public int field_151442_I = 4;
	public KeyBinding field_151445_Q = new KeyBinding("key.inventory", 18, "key.categories.inventory");
	public KeyBinding field_74322_I = new KeyBinding("key.pickItem", -98, "key.categories.gameplay");
}
