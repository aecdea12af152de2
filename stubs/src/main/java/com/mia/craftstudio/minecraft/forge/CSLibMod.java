// Stand-in for the model library's Forge entry point: loads a named pack for a mod.
package com.mia.craftstudio.minecraft.forge;

import com.mia.craftstudio.CSProject;
import com.mia.craftstudio.IPackReaderCallback;
import com.mia.craftstudio.api.ICSProject;

import java.io.IOException;
import java.io.InputStream;

public class CSLibMod {
	/**
	 * Loads the pack named projectName, with the given model list instead of its own when that is not
	 * null, reporting each model to the callback.
	 */
	public static ICSProject getCSProjectAndLoad(String projectName, InputStream modelListOverride, IPackReaderCallback callback) {
		CSProject project = new CSProject(projectName);
		try {
			project.load(modelListOverride, callback);
		} catch (IOException e) {
			throw new RuntimeException("Could not load the model pack " + projectName, e);
		}
		return project;
	}
}
