// Stand-in for the model library's variable client wrapper: draws the renderers a node provider picks.
package com.mia.craftstudio.minecraft.client;

import com.mia.craftstudio.minecraft.CraftStudioRendererVBO;
import com.mia.craftstudio.minecraft.INodeProvider;
import com.mia.craftstudio.minecraft.ModelMetadata;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CSClientModelWrapperVariableVBO extends CSClientModelWrapperVBO {
	/** The chosen renderers by the provider's status hash. */
	private final Map<String, Set<CraftStudioRendererVBO>> chosen = new HashMap<String, Set<CraftStudioRendererVBO>>();

	public CSClientModelWrapperVariableVBO(ModelMetadata metadata) {
		super(metadata);
	}

	/** The renderers the provider picks, or all of them while it has no status. */
	public Set<CraftStudioRendererVBO> getRenderers(INodeProvider provider) {
		String hash = provider.getStatusHash();
		if (hash == null)
			return renderers;
		Set<CraftStudioRendererVBO> set = chosen.get(hash);
		if (set == null)
			chosen.put(hash, set = provider.getNodes(renderers));
		return set;
	}

	public void render(INodeProvider provider) {
		bindGlTexture();
		for (CraftStudioRendererVBO renderer : getRenderers(provider))
			renderer.render();
	}
}
