// Stand-in for Minecraft's NBTTagString: a string tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagString extends NBTBase {
	private String data;

	public NBTTagString(String data) {
		if (data == null) throw new IllegalArgumentException("Empty string not allowed");
		this.data = data;
	}

	@Override
	void func_74734_a(DataOutput output) throws IOException {
		output.writeUTF(data);
	}

	@Override
	void func_152446_a(DataInput input) throws IOException {
		data = input.readUTF();
	}

	@Override
	public byte func_74732_a() {
		return 8;
	}

	@Override
	public NBTBase func_74737_b() {
		return new NBTTagString(data);
	}

	@Override
	public String func_150285_a_() {
		return data;
	}

	@Override
	public String toString() {
		// Backslashes stay unescaped here; Minecraft escapes them too.
		return "\"" + data.replace("\"", "\\\"") + "\"";
	}
}
