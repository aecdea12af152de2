// Stand-in for Forge's CompoundDataFixer: the game's data fixer with each mod's fixes, run on saved data as it is read.
package net.minecraftforge.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.datafix.FixTypes;
import net.minecraft.util.datafix.IFixableData;

public class CompoundDataFixer {
	private final Map<String, ModFixs> mods = new LinkedHashMap<String, ModFixs>();

	public ModFixs init(String modid, int version) {
		if (mods.containsKey(modid)) throw new IllegalStateException("Attempted to initialize DataFixer for " + modid + " twice");
		ModFixs fixs = new ModFixs(modid, version);
		mods.put(modid, fixs);
		return fixs;
	}

	/** Each mod's data version, saved with the data. */
	public NBTTagCompound versions() {
		NBTTagCompound versions = new NBTTagCompound();
		for (ModFixs fixs : mods.values()) versions.func_74768_a(fixs.mod, fixs.version);
		return versions;
	}

	/** Runs each mod's fixes of the type whose version is above the one the data was saved at (-1 when saved without the mod). */
	public NBTTagCompound process(FixTypes type, NBTTagCompound compound, NBTTagCompound versions) {
		for (ModFixs fixs : mods.values()) {
			int saved = versions.func_150297_b(fixs.mod, 99) ? versions.func_74762_e(fixs.mod) : -1;
			if (fixs.fixes.containsKey(type)) {
				for (IFixableData fix : fixs.fixes.get(type)) if (fix.func_188216_a() > saved) compound = fix.func_188217_a(compound);
			}
		}
		return compound;
	}
}
