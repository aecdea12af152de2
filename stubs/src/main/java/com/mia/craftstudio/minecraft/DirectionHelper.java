// Stand-in for the model library's direction table: the 26 neighbours of a block, by facing letters.
package com.mia.craftstudio.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.EnumFacing;

/**
 * A key is the first letters of its facings (n, s, e, w, u, d) in any order: "n" is the face
 * neighbour to the north, "ne" and "en" the edge neighbour north-east, "neu" a corner.
 */
public class DirectionHelper {
	private static final Map<String, ImmutableDirectionHolder> byOffset = new HashMap<String, ImmutableDirectionHolder>();
	public static final ImmutableDirectionHolder[] directions;

	static {
		List<ImmutableDirectionHolder> all = new ArrayList<ImmutableDirectionHolder>();
		EnumFacing[] ns = { null, EnumFacing.NORTH, EnumFacing.SOUTH };
		EnumFacing[] ew = { null, EnumFacing.EAST, EnumFacing.WEST };
		EnumFacing[] ud = { null, EnumFacing.UP, EnumFacing.DOWN };
		for (EnumFacing a : ns)
			for (EnumFacing b : ew)
				for (EnumFacing c : ud) {
					List<EnumFacing> facings = new ArrayList<EnumFacing>();
					for (EnumFacing f : new EnumFacing[] { a, b, c })
						if (f != null)
							facings.add(f);
					if (facings.isEmpty())
						continue;
					ImmutableDirectionHolder holder = new ImmutableDirectionHolder(facings.toArray(new EnumFacing[0]));
					all.add(holder);
					byOffset.put(offsetKey(holder.getOffset()), holder);
				}
		directions = all.toArray(new ImmutableDirectionHolder[0]);
	}

	private static String offsetKey(int[] offset) {
		return offset[0] + "," + offset[1] + "," + offset[2];
	}

	public static Collection<ImmutableDirectionHolder> getAllDirections() {
		List<ImmutableDirectionHolder> all = new ArrayList<ImmutableDirectionHolder>();
		for (ImmutableDirectionHolder d : directions)
			all.add(d);
		return all;
	}

	/** The holder of the key's facings, or null when the key names no neighbour (e.g. "ns"). */
	public static ImmutableDirectionHolder getDirection(String key) {
		int[] offset = new int[3];
		for (char letter : key.toCharArray())
			for (EnumFacing f : EnumFacing.values())
				if (f.toString().charAt(0) == letter) {
					offset[0] += f.func_82601_c();
					offset[1] += f.func_96559_d();
					offset[2] += f.func_82599_e();
				}
		return byOffset.get(offsetKey(offset));
	}
}
