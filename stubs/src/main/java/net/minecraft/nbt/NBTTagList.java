// Stand-in for Minecraft's NBTTagList: a list of tags of one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
	private List<NBTBase> tagList = new ArrayList<NBTBase>();
	private byte tagType = 0;

	public void func_74742_a(NBTBase tag) {
		if (tagType == 0) tagType = tag.func_74732_a();
		else if (tagType != tag.func_74732_a()) return;
		tagList.add(tag);
	}

	public void func_150304_a(int index, NBTBase tag) {
		if (index >= 0 && index < tagList.size() && (tagType == 0 || tagType == tag.func_74732_a())) tagList.set(index, tag);
	}

	public NBTBase func_74744_a(int index) {
		return tagList.remove(index);
	}

	public NBTBase func_179238_g(int index) {
		// An index out of range gives an empty compound here; Minecraft gives an end tag.
		return index >= 0 && index < tagList.size() ? tagList.get(index) : new NBTTagCompound();
	}

	public NBTTagCompound func_150305_b(int index) {
		NBTBase tag = func_179238_g(index);
		return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
	}

	public int func_186858_c(int index) {
		NBTBase tag = func_179238_g(index);
		return tag instanceof NBTTagInt ? ((NBTTagInt) tag).func_150287_d() : 0;
	}

	public int[] func_150306_c(int index) {
		NBTBase tag = func_179238_g(index);
		return tag instanceof NBTTagIntArray ? ((NBTTagIntArray) tag).func_150302_c() : new int[0];
	}

	public String func_150307_f(int index) {
		NBTBase tag = func_179238_g(index);
		// So an index out of range gives "{}" here, where Minecraft returns an empty string.
		return tag instanceof NBTTagString ? tag.func_150285_a_() : tag.toString();
	}

	public int func_74745_c() {
		return tagList.size();
	}

	public int func_150303_d() {
		return tagType;
	}

	@Override
	public boolean func_82582_d() {
		return tagList.isEmpty();
	}

	@Override
	void func_74734_a(DataOutput output) throws IOException {
		output.writeByte(tagList.isEmpty() ? 0 : tagType);
		output.writeInt(tagList.size());
		for (NBTBase tag : tagList) tag.func_74734_a(output);
	}

	@Override
	void func_152446_a(DataInput input) throws IOException {
		tagType = input.readByte();
		int size = input.readInt();
		tagList = new ArrayList<NBTBase>();
		for (int i = 0; i < size; i++) {
			NBTBase tag = NBTBase.create(tagType);
			tag.func_152446_a(input);
			tagList.add(tag);
		}
	}

	@Override
	public byte func_74732_a() {
		return 9;
	}

	@Override
	public NBTBase func_74737_b() {
		NBTTagList copy = new NBTTagList();
		copy.tagType = tagType;
		for (NBTBase tag : tagList) copy.tagList.add(tag.func_74737_b());
		return copy;
	}

	@Override
	public String toString() {
		return tagList.toString();
	}
}
