// Stand-in for Minecraft's NBTBase: a typed value of the named binary tag format.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class NBTBase {
	abstract void func_74734_a(DataOutput output) throws IOException;

	abstract void func_152446_a(DataInput input) throws IOException;

	public abstract byte func_74732_a();

	public abstract NBTBase func_74737_b();

	public boolean func_82582_d() {
		return false;
	}

	public String func_150285_a_() {
		return toString();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NBTBase && ((NBTBase) o).func_74732_a() == func_74732_a() && String.valueOf(o).equals(toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode() ^ func_74732_a();
	}

	static NBTBase create(byte id) {
		switch (id) {
			case 1: return new NBTTagByte((byte) 0);
			case 2: return new NBTTagShort((short) 0);
			case 3: return new NBTTagInt(0);
			case 4: return new NBTTagLong(0);
			case 5: return new NBTTagFloat(0);
			case 6: return new NBTTagDouble(0);
			case 7: return new NBTTagByteArray(new byte[0]);
			case 8: return new NBTTagString("");
			case 9: return new NBTTagList();
			case 10: return new NBTTagCompound();
			case 11: return new NBTTagIntArray(new int[0]);
			// The game's factory also makes end (0) and long-array (12) tags and gives null for
			// other ids instead of throwing.
			default: throw new IllegalArgumentException("Unknown tag type " + id);
		}
	}
}
