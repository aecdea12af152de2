// Stand-in for FML's FMLLog: the game's log.
package net.minecraftforge.fml.common;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FMLLog {
	private static final Logger log = LogManager.getLogger("FML");

	public static void severe(String format, Object... data) {
		log.error(String.format(format, data));
	}
}
