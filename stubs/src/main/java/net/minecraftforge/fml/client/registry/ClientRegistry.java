// Stand-in for FML's ClientRegistry: the client's key bindings and tile entity renderers.
package net.minecraftforge.fml.client.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.tileentity.TileEntity;

public class ClientRegistry {
	public static final List<KeyBinding> KEY_BINDINGS = new ArrayList<KeyBinding>();
	public static final Map<Class<?>, TileEntitySpecialRenderer<?>> renderers = new HashMap<Class<?>, TileEntitySpecialRenderer<?>>();

	public static void registerKeyBinding(KeyBinding key) {
		// Only records the binding; FML also appends it to the game settings' key bindings.
		KEY_BINDINGS.add(key);
	}

	public static <T extends TileEntity> void bindTileEntitySpecialRenderer(Class<T> type, TileEntitySpecialRenderer<? super T> renderer) {
		renderers.put(type, renderer);
	}
}
