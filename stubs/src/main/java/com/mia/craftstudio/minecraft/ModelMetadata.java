// Stand-in for the model library's per-model metadata, filled by Gson from a model's descriptor.
package com.mia.craftstudio.minecraft;

import com.mia.craftstudio.CSModel;

import java.util.HashMap;
import java.util.Map;

public class ModelMetadata implements Comparable<ModelMetadata> {
	public String craftstudioAssetName;
	public int craftstudioAssetID;
	public float scale = 1.0f;
	public String textureOverride;
	public Map<String, String> tileParams = new HashMap<String, String>();

	public transient CSModel csmodel;
	public transient CSModelWrapper wrapper;

	/** Called by a wrapper once it is built and set on this metadata. */
	public void wrapperCallback() {
	}

	@Override
	public int compareTo(ModelMetadata o) {
		return Integer.compare(craftstudioAssetID, o.craftstudioAssetID);
	}
}
