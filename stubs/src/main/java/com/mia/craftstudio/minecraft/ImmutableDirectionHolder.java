// Stand-in for the model library's direction value: one neighbour offset made of up to three facings.
package com.mia.craftstudio.minecraft;

import java.util.Arrays;

import net.minecraft.util.EnumFacing;

public final class ImmutableDirectionHolder {
	private final EnumFacing[] directions;
	private final int[] offset = new int[3];

	public ImmutableDirectionHolder(EnumFacing... directions) {
		this.directions = directions.clone();
		for (EnumFacing f : directions) {
			offset[0] += f.func_82601_c();
			offset[1] += f.func_96559_d();
			offset[2] += f.func_82599_e();
		}
	}

	public int[] getOffset() {
		return offset.clone();
	}

	public EnumFacing[] getDirections() {
		return directions.clone();
	}

	/** Equal when the offsets are, whatever the order of the facings. */
	@Override
	public boolean equals(Object o) {
		return o instanceof ImmutableDirectionHolder && Arrays.equals(offset, ((ImmutableDirectionHolder) o).offset);
	}

	@Override
	public int hashCode() {
		return (offset[0] + 1) * 9 + (offset[1] + 1) * 3 + (offset[2] + 1);
	}

	@Override
	public String toString() {
		StringBuilder key = new StringBuilder();
		for (EnumFacing f : directions)
			key.append(f.toString().charAt(0));
		return key.toString();
	}
}
