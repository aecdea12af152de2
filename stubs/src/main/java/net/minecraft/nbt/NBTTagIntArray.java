// Stand-in for Minecraft's NBTTagIntArray: an int array tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class NBTTagIntArray extends NBTBase {
	private int[] data;

	public NBTTagIntArray(int[] data) {
		this.data = data;
	}

	public int[] func_150302_c() {
		return data;
	}

	@Override
	void func_74734_a(DataOutput output) throws IOException {
		output.writeInt(data.length);
		for (int v : data) output.writeInt(v);
	}

	@Override
	void func_152446_a(DataInput input) throws IOException {
		// Unlike the game, no NBTSizeTracker limits the declared length before it is allocated.
		data = new int[input.readInt()];
		for (int i = 0; i < data.length; i++) data[i] = input.readInt();
	}

	@Override
	public byte func_74732_a() {
		return 11;
	}

	@Override
	public NBTBase func_74737_b() {
		return new NBTTagIntArray(data.clone());
	}

	@Override
	public String toString() {
		return "[I;" + Arrays.toString(data) + "]";
	}
}
