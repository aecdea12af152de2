/*
 * Dispatches key input to handlers registered at startup. registerKeyHandler adds each handler to
 * one static list shared by every instance. onKeyInput, which runs for each key input event once
 * an instance is subscribed to the event bus, polls every handler's binding.
 */
package brad16840.common;

import java.util.ArrayList;

import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;

/**
 * Calls each registered handler while its key is down; alreadyTriggered tells a handler that the
 * key was already down at the previous input event.
 */
public class KeyBindingRegistry {

	public static abstract class KeyHandler {
		public KeyBinding keyBinding;
		protected boolean alreadyTriggered = false;

		public KeyHandler(KeyBinding keyBinding) {
			this.keyBinding = keyBinding;
		}

		public abstract void keyPressed();
	}

	/**
	 * Static, so registration does not depend on which KeyBindingRegistry instance receives
	 * events; handlers are never removed.
	 */
	private static ArrayList<KeyHandler> handlers = new ArrayList<KeyHandler>();

	/**
	 * The handler's binding is registered with the game's controls unless it is one of the game's
	 * own (their categories are "key.categories.*").
	 */
	public static void registerKeyHandler(KeyHandler handler) {
		if (!handler.keyBinding.func_151466_e().startsWith("key.categories.")) {
			ClientRegistry.registerKeyBinding(handler.keyBinding);
		}
		handlers.add(handler);
	}

	@SubscribeEvent
	public void onKeyInput(InputEvent.KeyInputEvent event) {
		for (KeyHandler handler : handlers) {
			if (handler.keyBinding.func_151470_d()) {
				// keyPressed runs before the flag is set, so on the first event with the key down
				// it sees false, and on later events while the key is held it sees true; a release
				// resets it.
				handler.keyPressed();
				handler.alreadyTriggered = true;
			} else {
				handler.alreadyTriggered = false;
			}
		}
	}
}
