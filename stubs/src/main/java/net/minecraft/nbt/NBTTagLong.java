// Stand-in for Minecraft's NBTTagLong: a long tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagLong extends NBTPrimitive {
	private long data;

	public NBTTagLong(long data) {
		this.data = data;
	}

	@Override
	Number value() {
		return data;
	}

	@Override
	void func_74734_a(DataOutput output) throws IOException {
		output.writeLong(data);
	}

	@Override
	void func_152446_a(DataInput input) throws IOException {
		// Unlike the game, charges nothing to an NBTSizeTracker.
		data = input.readLong();
	}

	@Override
	public byte func_74732_a() {
		return 4;
	}

	@Override
	public NBTBase func_74737_b() {
		return new NBTTagLong(data);
	}
}
