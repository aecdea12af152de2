// Stand-in for Forge's ModFixs: one mod's data version and the data fixes it registered.
package net.minecraftforge.common.util;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.datafix.FixTypes;
import net.minecraft.util.datafix.IFixableData;

public class ModFixs {
	final String mod;
	final int version;
	final Map<FixTypes, List<IFixableData>> fixes = new EnumMap<FixTypes, List<IFixableData>>(FixTypes.class);

	ModFixs(String mod, int version) {
		this.mod = mod;
		this.version = version;
	}

	public void registerFix(FixTypes type, IFixableData fixer) {
		if (!fixes.containsKey(type)) fixes.put(type, new ArrayList<IFixableData>());
		fixes.get(type).add(fixer);
	}
}
