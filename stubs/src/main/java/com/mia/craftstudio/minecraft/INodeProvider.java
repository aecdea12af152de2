// Stand-in for the model library's node provider: picks which node renderers a variable model draws.
package com.mia.craftstudio.minecraft;

import java.util.Set;

public interface INodeProvider {
	String getParam(String key);

	/** Changes whenever getNodes would give another set; null when no choice can be made yet. */
	String getStatusHash();

	Set<CraftStudioRendererVBO> getNodes(Set<CraftStudioRendererVBO> allRenderers);
}
