// Stand-in for the model library's main class: its shared named timers.
package com.mia.craftstudio;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CraftStudioLib {
	private static final Timer timer = new Timer();

	public static Timer getTimer() {
		return timer;
	}

	/** Named stopwatches whose last intervals can be summed into named accumulators, in nanoseconds. */
	public static class Timer {
		private static final Logger log = LogManager.getLogger("ptrmodellib");
		private final Map<String, Long> started = new HashMap<String, Long>();
		private final Map<String, Long> last = new HashMap<String, Long>();
		private final Map<String, Long> accumulated = new HashMap<String, Long>();

		public void reset(String name) {
			accumulated.put(name, 0L);
		}

		public void start(String name) {
			started.put(name, System.nanoTime());
		}

		public void stop(String name) {
			last.put(name, System.nanoTime() - started.get(name));
		}

		public void add(String accumulator, String name) {
			accumulated.put(accumulator, getAcc(accumulator) + last.get(name));
		}

		private long getAcc(String accumulator) {
			Long value = accumulated.get(accumulator);
			return value == null ? 0L : value;
		}

		public void printAcc(String accumulator) {
			log.info(String.format("%s: %.3f ms", accumulator, getAcc(accumulator) / 1e6));
		}
	}
}
