// Stand-in for the model library's common model wrapper: node boxes in block units and the extents per rotation.
package com.mia.craftstudio.minecraft;

import com.mia.craftstudio.CSModel;
import com.mia.craftstudio.libgdx.Vector3;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * Built for a model's metadata: sets itself as its wrapper and calls wrapperCallback(). Rotation r
 * (0..15) turns the model by r * 22.5 degrees about the vertical axis through the anchor block's
 * centre; extents are in blocks from the anchor block's low corner.
 */
public class CSModelWrapper {
	private static final float EPSILON = 1e-4f;

	public final ModelMetadata metadata;
	public Color colorPrimary, colorSecondary, colorAccentPrimary, colorAccentSecondary;
	public Map<CSModel.ModelNode, CachedNode> nodeCache = new HashMap<CSModel.ModelNode, CachedNode>();
	private final Vector3[][] extends_ = new Vector3[16][];
	private final int[][] extendBlocks = new int[16][];

	public CSModelWrapper(ModelMetadata metadata) {
		this.metadata = metadata;
		for (CSModel.ModelNode node : metadata.csmodel.getTopNodes())
			cache(node);
		for (int r = 0; r < 16; r++) {
			extends_[r] = computeExtend(r);
			Vector3 min = extends_[r][0], max = extends_[r][1];
			int[] b = { floor(min.x), floor(min.y), floor(min.z), last(max.x), last(max.y), last(max.z) };
			for (int i = 0; i < 3; i++)
				b[i + 3] = Math.max(b[i], b[i + 3]);
			extendBlocks[r] = b;
		}
		metadata.wrapper = this;
		metadata.wrapperCallback();
	}

	private void cache(CSModel.ModelNode node) {
		float s = metadata.scale / 16f;
		Vector3 p = node.getPosition(), size = node.getSize();
		nodeCache.put(node, new CachedNode(node, new Vector3(p.x * s, p.y * s, p.z * s), new Vector3((p.x + size.x) * s, (p.y + size.y) * s, (p.z + size.z) * s)));
		for (CSModel.ModelNode child : node.getChildren())
			cache(child);
	}

	private Vector3[] computeExtend(int rotation) {
		if (nodeCache.isEmpty())
			return new Vector3[] { new Vector3(0, 0, 0), new Vector3(1, 1, 1) };
		double angle = Math.toRadians(rotation * 22.5);
		float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
		Vector3 min = new Vector3(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
		Vector3 max = new Vector3(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
		for (CachedNode c : nodeCache.values())
			for (float x : new float[] { c.min.x, c.max.x })
				for (float z : new float[] { c.min.z, c.max.z }) {
					float rx = round(x * cos - z * sin + 0.5f), rz = round(x * sin + z * cos + 0.5f);
					min.x = Math.min(min.x, rx);
					max.x = Math.max(max.x, rx);
					min.z = Math.min(min.z, rz);
					max.z = Math.max(max.z, rz);
					min.y = Math.min(min.y, c.min.y);
					max.y = Math.max(max.y, c.max.y);
				}
		return new Vector3[] { min, max };
	}

	/** Drops float noise of the rotation, so a quarter turn of a block edge stays on the edge. */
	private static float round(float v) {
		return Math.abs(v - Math.round(v)) < EPSILON ? Math.round(v) : v;
	}

	private static int floor(float v) {
		return (int) Math.floor(v + EPSILON);
	}

	/** The block a high edge ends in: an edge on a block boundary ends in the block below it. */
	private static int last(float v) {
		return (int) Math.ceil(v - EPSILON) - 1;
	}

	/** [low corner, high corner] of the model turned by the rotation, in blocks. */
	public Vector3[] getExtend(int rotation) {
		return new Vector3[] { new Vector3(extends_[rotation][0]), new Vector3(extends_[rotation][1]) };
	}

	/** {minX, minY, minZ, maxX, maxY, maxZ}: the first and last block the turned model reaches, from the anchor. */
	public int[] getExtendBlock(int rotation) {
		return extendBlocks[rotation].clone();
	}

	/** A node with its box in blocks, unturned, from the anchor block's floor centre. */
	public static class CachedNode {
		public final CSModel.ModelNode node;
		public final Vector3 min, max;

		public CachedNode(CSModel.ModelNode node, Vector3 min, Vector3 max) {
			this.node = node;
			this.min = min;
			this.max = max;
		}
	}
}
