// Stand-in for Forge's Event: the base of every event, with cancelling.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.Type;

public class Event {
	private boolean canceled;

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled(boolean cancel) {
		canceled = cancel;
	}

	/** The type argument a generic event is posted with, matched against the handler's parameter. */
	public Type getGenericType() {
		return null;
	}
}
