// Stand-in for the model library's project: a pack read from the class path folder craftstudio/<name>/.
package com.mia.craftstudio;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mia.craftstudio.api.ICSProject;
import com.mia.craftstudio.utils.ImageIOCS;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * A pack folder holds models.json, an object of asset ID to asset name (the model list), and per
 * asset NAME.csm (see CSModel), NAME.png (its texture) and, optionally, NAME.json (its descriptor).
 */
public class CSProject implements ICSProject {
	private final String folder;
	private final Map<Integer, CSModel> models = new TreeMap<Integer, CSModel>();
	private final Map<Integer, JsonElement> descriptors = new TreeMap<Integer, JsonElement>();
	private final Map<Integer, String> names = new TreeMap<Integer, String>();

	public CSProject(String projectName) {
		folder = "craftstudio/" + projectName + "/";
	}

	/** Reads the pack's list, or the given list instead of it, then every model of the list. */
	public void load(InputStream modelListOverride, IPackReaderCallback callback) throws IOException {
		JsonObject list = readJson(modelListOverride != null ? modelListOverride : open("models.json")).getAsJsonObject();
		for (Map.Entry<String, JsonElement> entry : list.entrySet()) {
			Integer id = Integer.valueOf(entry.getKey());
			String name = entry.getValue().getAsString();
			names.put(id, name);
			models.put(id, CSModel.read(name, open(name + ".csm"), ImageIOCS.read(open(name + ".png"))));
			InputStream descriptor = resource(name + ".json");
			if (descriptor != null)
				descriptors.put(id, readJson(descriptor));
		}
		callback.setCount(descriptors.size());
		// Models without a descriptor come first, so the last call is the one that finishes the count.
		for (Integer id : models.keySet())
			if (!descriptors.containsKey(id))
				callback.modelLoaded(models.get(id), null);
		for (Integer id : descriptors.keySet())
			callback.modelLoaded(models.get(id), descriptors.get(id));
	}

	private InputStream resource(String file) {
		return CSProject.class.getClassLoader().getResourceAsStream(folder + file);
	}

	private InputStream open(String file) throws IOException {
		InputStream in = resource(file);
		if (in == null)
			throw new IOException("Missing " + folder + file + " on the class path");
		return in;
	}

	private static JsonElement readJson(InputStream in) throws IOException {
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return new JsonParser().parse(reader);
		}
	}

	@Override
	public Map<Integer, CSModel> getModels() {
		return models;
	}

	@Override
	public CSModel getModel(Integer assetID) {
		return models.get(assetID);
	}

	@Override
	public JsonElement getDescriptor(Integer assetID) {
		return descriptors.get(assetID);
	}

	@Override
	public Integer findFirstIDfromName(String name) {
		for (Map.Entry<Integer, String> entry : names.entrySet())
			if (entry.getValue().equals(name))
				return entry.getKey();
		return -1;
	}
}
