// Stand-in for the model library's CSModel: a named tree of boxes with a texture, read from a plain text file.
package com.mia.craftstudio;

import com.mia.craftstudio.libgdx.Vector3;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Model text format, one node a line ('#' starts a comment):
 * <pre>node NAME PARENT X Y Z SIZEX SIZEY SIZEZ [ATTRB...]</pre>
 * PARENT is '-' for a top node, else the name of a node given earlier. X Y Z is the box's low corner in
 * pixels (16 a block), relative to the parent's corner; a top node's is relative to the centre of the
 * anchor block's floor.
 */
public class CSModel {
	private final String name;
	private final BufferedImage texture;
	private final List<ModelNode> topNodes = new ArrayList<ModelNode>();

	public CSModel(String name, BufferedImage texture) {
		this.name = name;
		this.texture = texture;
	}

	public static CSModel read(String name, InputStream in, BufferedImage texture) throws IOException {
		CSModel model = new CSModel(name, texture);
		Map<String, ModelNode> byName = new HashMap<String, ModelNode>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] t = line.split("\\s+");
			if (!t[0].equals("node") || t.length < 9)
				throw new IOException("Bad line in model " + name + ": " + line);
			ModelNode parent = t[2].equals("-") ? null : byName.get(t[2]);
			if (parent == null && !t[2].equals("-"))
				throw new IOException("Unknown parent " + t[2] + " in model " + name);
			Vector3 base = parent == null ? new Vector3(0, 0, 0) : parent.position;
			ModelNode node = new ModelNode(t[1], parent,
					new Vector3(base.x + Float.parseFloat(t[3]), base.y + Float.parseFloat(t[4]), base.z + Float.parseFloat(t[5])),
					new Vector3(Float.parseFloat(t[6]), Float.parseFloat(t[7]), Float.parseFloat(t[8])));
			for (int i = 9; i < t.length; i++)
				node.attributes.add(ModelNode.Attrb.valueOf(t[i].toUpperCase()));
			byName.put(node.name, node);
			if (parent == null)
				model.topNodes.add(node);
			else
				parent.children.add(node);
		}
		return model;
	}

	public String getName() {
		return name;
	}

	public BufferedImage getTexture() {
		return texture;
	}

	public Iterable<ModelNode> getTopNodes() {
		return topNodes;
	}

	/** The single top node of a model that has exactly one, else null. */
	public ModelNode getRootNode() {
		return topNodes.size() == 1 ? topNodes.get(0) : null;
	}

	public static class ModelNode {
		public enum Attrb {
			/** The prop built from the model can be walked through. */
			PASSABLEPROPAGATES
		}

		private final String name;
		private final ModelNode parent;
		/** Low corner in pixels from the anchor, and size in pixels. */
		private final Vector3 position, size;
		private final Set<Attrb> attributes = EnumSet.noneOf(Attrb.class);
		private final List<ModelNode> children = new ArrayList<ModelNode>();

		public ModelNode(String name, ModelNode parent, Vector3 position, Vector3 size) {
			this.name = name;
			this.parent = parent;
			this.position = position;
			this.size = size;
		}

		public String getName() {
			return name;
		}

		/** Names from the top node down, joined with '.'. */
		public String getFullName() {
			return parent == null ? name : parent.getFullName() + "." + name;
		}

		public boolean hasAttribute(Attrb attribute) {
			return attributes.contains(attribute);
		}

		public List<ModelNode> getChildren() {
			return children;
		}

		public Vector3 getPosition() {
			return position;
		}

		public Vector3 getSize() {
			return size;
		}

		@Override
		public String toString() {
			return getFullName();
		}
	}
}
