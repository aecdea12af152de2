// Stand-in for the model library's node renderer: one top node and its children; nothing is drawn.
package com.mia.craftstudio.minecraft;

import com.mia.craftstudio.CSModel;

public class CraftStudioRendererVBO {
	private final CSModelWrapper.CachedNode cachedNode;

	public CraftStudioRendererVBO(CSModelWrapper.CachedNode cachedNode) {
		this.cachedNode = cachedNode;
	}

	public CSModel.ModelNode getNode() {
		return cachedNode.node;
	}

	/** Would draw the node's vertex buffer; the stand-in draws nothing. */
	public void render() {
	}
}
