// Stand-in for Minecraft's NBTTagDouble: a double tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagDouble extends NBTPrimitive {
	private double data;

	public NBTTagDouble(double data) {
		this.data = data;
	}

	@Override
	Number value() {
		return data;
	}

	@Override
	void func_74734_a(DataOutput output) throws IOException {
		output.writeDouble(data);
	}

	@Override
	void func_152446_a(DataInput input) throws IOException {
		// Unlike the game, charges nothing to an NBTSizeTracker.
		data = input.readDouble();
	}

	@Override
	public byte func_74732_a() {
		return 6;
	}

	@Override
	public NBTBase func_74737_b() {
		return new NBTTagDouble(data);
	}
}
