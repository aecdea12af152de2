// Stand-in for Minecraft's NBTTagByte: a byte tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagByte extends NBTPrimitive {
	private byte data;

	public NBTTagByte(byte data) {
		this.data = data;
	}

	@Override
	Number value() {
		return data;
	}

	@Override
	void func_74734_a(DataOutput output) throws IOException {
		output.writeByte(data);
	}

	@Override
	void func_152446_a(DataInput input) throws IOException {
		// Unlike the game, charges nothing to an NBTSizeTracker.
		data = input.readByte();
	}

	@Override
	public byte func_74732_a() {
		return 1;
	}

	@Override
	public NBTBase func_74737_b() {
		return new NBTTagByte(data);
	}
}
