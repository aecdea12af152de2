// Stand-in for Minecraft's IFixableData: one data fix, with the data version it brings saved data up to.
package net.minecraft.util.datafix;

import net.minecraft.nbt.NBTTagCompound;

public interface IFixableData {
	int func_188216_a();

	NBTTagCompound func_188217_a(NBTTagCompound compound);
}
