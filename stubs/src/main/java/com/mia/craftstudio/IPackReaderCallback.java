// Stand-in for the model library's pack reader callback: told the model count, then each model.
package com.mia.craftstudio;

import com.google.gson.JsonElement;

public interface IPackReaderCallback {
	/** Called once before any model, with the number of models that have a descriptor. */
	void setCount(int count);

	/** Called once per model of the list; descriptor is null for a model without one. */
	void modelLoaded(CSModel model, JsonElement descriptor);
}
