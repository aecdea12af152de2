// Stand-in for Minecraft's PropertyDirection: a block state property whose values are facings.
package net.minecraft.block.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.util.EnumFacing;

/**
 * No equals or hashCode here, so only the same instance matches as a state key, where Minecraft's
 * compare name, value class and values.
 */
public class PropertyDirection implements IProperty<EnumFacing> {
	private final String name;
	private final List<EnumFacing> values;

	protected PropertyDirection(String name, Collection<EnumFacing> values) {
		this.name = name;
		this.values = new ArrayList<EnumFacing>(values);
	}

	public static PropertyDirection func_177712_a(String name, Collection<EnumFacing> values) {
		return new PropertyDirection(name, values);
	}

	/** The facings of the plane, in the game's order. */
	public static PropertyDirection func_177712_a(String name, EnumFacing.Plane plane) {
		List<EnumFacing> values = new ArrayList<EnumFacing>();
		for (EnumFacing facing : EnumFacing.values()) if (plane.apply(facing)) values.add(facing);
		return new PropertyDirection(name, values);
	}

	@Override
	public String func_177701_a() {
		return name;
	}

	@Override
	public Collection<EnumFacing> func_177700_c() {
		return values;
	}

	@Override
	public Class<EnumFacing> func_177699_b() {
		return EnumFacing.class;
	}

	@Override
	public String func_177702_a(EnumFacing value) {
		return value.func_176610_l();
	}

	@Override
	public String toString() {
		return name;
	}
}
