/*
 * Keeps the mod's log4j logger and an optional list of player-facing messages. The list exists
 * only after register, so clear and log are no-ops before then; calling register again keeps the
 * messages already recorded.
 */
package brad16840.common;

import java.util.ArrayList;

/**
 * Holds the mod log, and on the client the in-game log of messages shown to the player through
 * Translatable.log, which is reset when the player joins a server.
 */
public class Logger {
	public static org.apache.logging.log4j.Logger logger;

	/**
	 * Messages logged to the player since the last clear, oldest first; null until register.
	 */
	public static ArrayList<String> messages;

	public static void register() {
		if (messages == null) {
			messages = new ArrayList<String>();
		}
	}

	public static void clear() {
		if (messages != null) {
			messages.clear();
		}
	}

	/**
	 * Records a message shown to the player; nothing is kept before register.
	 */
	public static void log(String message) {
		if (messages != null) {
			messages.add(message);
		}
	}
}
