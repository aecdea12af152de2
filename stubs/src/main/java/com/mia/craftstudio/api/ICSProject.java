// Stand-in for the model library's project interface: a loaded pack's models and descriptors by asset ID.
package com.mia.craftstudio.api;

import com.google.gson.JsonElement;
import com.mia.craftstudio.CSModel;

import java.util.Map;

public interface ICSProject {
	Map<Integer, CSModel> getModels();

	CSModel getModel(Integer assetID);

	/** The model's JSON descriptor, or null when it has none. */
	JsonElement getDescriptor(Integer assetID);

	/** The lowest asset ID whose name equals the given one, or -1. */
	Integer findFirstIDfromName(String name);
}
