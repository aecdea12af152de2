// Stand-in for Minecraft's NBTTagInt: a int tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagInt extends NBTPrimitive {
	private int data;

	public NBTTagInt(int data) {
		this.data = data;
	}

	@Override
	Number value() {
		return data;
	}

	@Override
	void func_74734_a(DataOutput output) throws IOException {
		output.writeInt(data);
	}

	@Override
	void func_152446_a(DataInput input) throws IOException {
		// Unlike the game, charges nothing to an NBTSizeTracker.
		data = input.readInt();
	}

	@Override
	public byte func_74732_a() {
		return 3;
	}

	@Override
	public NBTBase func_74737_b() {
		return new NBTTagInt(data);
	}
}
