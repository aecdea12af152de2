// Stand-in for Minecraft's NBTTagFloat: a float tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagFloat extends NBTPrimitive {
	private float data;

	public NBTTagFloat(float data) {
		this.data = data;
	}

	@Override
	Number value() {
		return data;
	}

	@Override
	void func_74734_a(DataOutput output) throws IOException {
		output.writeFloat(data);
	}

	@Override
	void func_152446_a(DataInput input) throws IOException {
		// Unlike the game, charges nothing to an NBTSizeTracker.
		data = input.readFloat();
	}

	@Override
	public byte func_74732_a() {
		return 5;
	}

	@Override
	public NBTBase func_74737_b() {
		return new NBTTagFloat(data);
	}
}
