// Stand-in for FML's ProgressManager: the loading screen's nested progress bars, which must be full when popped.
package net.minecraftforge.fml.common;

import java.util.ArrayList;
import java.util.List;

public class ProgressManager {
	private static final List<ProgressBar> bars = new ArrayList<ProgressBar>();

	public static ProgressBar push(String title, int steps) {
		ProgressBar bar = new ProgressBar(title, steps);
		bars.add(bar);
		return bar;
	}

	public static void pop(ProgressBar bar) {
		if (bar.getStep() != bar.getSteps()) throw new IllegalStateException("can't pop unfinished ProgressBar " + bar.getTitle());
		bars.remove(bar);
	}

	/** The bars still shown. */
	public static List<ProgressBar> bars() {
		return bars;
	}

	public static class ProgressBar {
		private final String title;
		private final int steps;
		private int step;
		private String message = "";

		ProgressBar(String title, int steps) {
			this.title = title;
			this.steps = steps;
		}

		public void step(String message) {
			if (step >= steps) throw new IllegalStateException("too much steps for ProgressBar " + title);
			step++;
			this.message = message;
		}

		public String getTitle() {
			return title;
		}

		public String getMessage() {
			return message;
		}

		public int getStep() {
			return step;
		}

		public int getSteps() {
			return steps;
		}
	}
}
