// Stand-in for Minecraft's NBTTagByteArray: a byte array tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class NBTTagByteArray extends NBTBase {
	private byte[] data;

	public NBTTagByteArray(byte[] data) {
		this.data = data;
	}

	public byte[] func_150292_c() {
		return data;
	}

	@Override
	void func_74734_a(DataOutput output) throws IOException {
		output.writeInt(data.length);
		for (byte v : data) output.writeByte(v);
	}

	@Override
	void func_152446_a(DataInput input) throws IOException {
		// Unlike the game, no NBTSizeTracker limits the declared length before it is allocated.
		data = new byte[input.readInt()];
		for (int i = 0; i < data.length; i++) data[i] = input.readByte();
	}

	@Override
	public byte func_74732_a() {
		return 7;
	}

	@Override
	public NBTBase func_74737_b() {
		return new NBTTagByteArray(data.clone());
	}

	@Override
	public String toString() {
		return "[B;" + Arrays.toString(data) + "]";
	}
}
