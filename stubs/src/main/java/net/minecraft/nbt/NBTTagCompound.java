// Stand-in for Minecraft's NBTTagCompound: named tags, with typed setters and getters that give a default when absent.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class NBTTagCompound extends NBTBase {
	/**
	 * A LinkedHashMap keeps insertion order, so iteration, writing and toString follow it here;
	 * Minecraft's HashMap gives hash order.
	 */
	private final Map<String, NBTBase> tagMap = new LinkedHashMap<String, NBTBase>();

	public Set<String> func_150296_c() {
		return tagMap.keySet();
	}

	public int func_186856_d() {
		return tagMap.size();
	}

	public void func_74782_a(String key, NBTBase value) {
		tagMap.put(key, value);
	}

	public void func_74774_a(String key, byte value) {
		tagMap.put(key, new NBTTagByte(value));
	}

	public void func_74777_a(String key, short value) {
		tagMap.put(key, new NBTTagShort(value));
	}

	public void func_74768_a(String key, int value) {
		tagMap.put(key, new NBTTagInt(value));
	}

	public void func_74772_a(String key, long value) {
		tagMap.put(key, new NBTTagLong(value));
	}

	public void func_74776_a(String key, float value) {
		tagMap.put(key, new NBTTagFloat(value));
	}

	public void func_74780_a(String key, double value) {
		tagMap.put(key, new NBTTagDouble(value));
	}

	public void func_74778_a(String key, String value) {
		tagMap.put(key, new NBTTagString(value));
	}

	public void func_74773_a(String key, byte[] value) {
		tagMap.put(key, new NBTTagByteArray(value));
	}

	public void func_74783_a(String key, int[] value) {
		tagMap.put(key, new NBTTagIntArray(value));
	}

	public void func_74757_a(String key, boolean value) {
		func_74774_a(key, (byte) (value ? 1 : 0));
	}

	public void func_186854_a(String key, UUID value) {
		func_74772_a(key + "Most", value.getMostSignificantBits());
		func_74772_a(key + "Least", value.getLeastSignificantBits());
	}

	public UUID func_186857_a(String key) {
		return new UUID(func_74763_f(key + "Most"), func_74763_f(key + "Least"));
	}

	public boolean func_186855_b(String key) {
		return func_150297_b(key + "Most", 99) && func_150297_b(key + "Least", 99);
	}

	public NBTBase func_74781_a(String key) {
		return tagMap.get(key);
	}

	public byte func_150299_b(String key) {
		NBTBase tag = tagMap.get(key);
		return tag == null ? 0 : tag.func_74732_a();
	}

	public boolean func_74764_b(String key) {
		return tagMap.containsKey(key);
	}

	/** Type 99 stands for any number type. */
	public boolean func_150297_b(String key, int type) {
		int id = func_150299_b(key);
		return id == type || (type == 99 && id >= 1 && id <= 6);
	}

	private NBTPrimitive number(String key) {
		return func_150297_b(key, 99) ? (NBTPrimitive) tagMap.get(key) : new NBTTagByte((byte) 0);
	}

	public byte func_74771_c(String key) {
		return number(key).func_150290_f();
	}

	public short func_74765_d(String key) {
		return number(key).func_150289_e();
	}

	public int func_74762_e(String key) {
		return number(key).func_150287_d();
	}

	public long func_74763_f(String key) {
		return number(key).func_150291_c();
	}

	public float func_74760_g(String key) {
		return number(key).func_150288_h();
	}

	public double func_74769_h(String key) {
		return number(key).func_150286_g();
	}

	public String func_74779_i(String key) {
		return func_150297_b(key, 8) ? tagMap.get(key).func_150285_a_() : "";
	}

	public byte[] func_74770_j(String key) {
		return func_150297_b(key, 7) ? ((NBTTagByteArray) tagMap.get(key)).func_150292_c() : new byte[0];
	}

	public int[] func_74759_k(String key) {
		return func_150297_b(key, 11) ? ((NBTTagIntArray) tagMap.get(key)).func_150302_c() : new int[0];
	}

	public NBTTagCompound func_74775_l(String key) {
		return func_150297_b(key, 10) ? (NBTTagCompound) tagMap.get(key) : new NBTTagCompound();
	}

	public NBTTagList func_150295_c(String key, int type) {
		if (func_150297_b(key, 9)) {
			NBTTagList list = (NBTTagList) tagMap.get(key);
			if (list.func_82582_d() || list.func_150303_d() == type) return list;
		}
		return new NBTTagList();
	}

	public boolean func_74767_n(String key) {
		return func_74771_c(key) != 0;
	}

	public void func_82580_o(String key) {
		tagMap.remove(key);
	}

	@Override
	public boolean func_82582_d() {
		return tagMap.isEmpty();
	}

	/** Copies the other compound's tags in, merging nested compounds. */
	public void func_179237_a(NBTTagCompound other) {
		for (Map.Entry<String, NBTBase> e : other.tagMap.entrySet()) {
			if (e.getValue() instanceof NBTTagCompound && func_150297_b(e.getKey(), 10)) func_74775_l(e.getKey()).func_179237_a((NBTTagCompound) e.getValue());
			else tagMap.put(e.getKey(), e.getValue().func_74737_b());
		}
	}

	@Override
	void func_74734_a(DataOutput output) throws IOException {
		for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) {
			output.writeByte(e.getValue().func_74732_a());
			output.writeUTF(e.getKey());
			e.getValue().func_74734_a(output);
		}
		output.writeByte(0);
	}

	@Override
	void func_152446_a(DataInput input) throws IOException {
		tagMap.clear();
		// No nesting limit here; Minecraft throws once compounds nest deeper than 512.
		for (byte id; (id = input.readByte()) != 0; ) {
			String key = input.readUTF();
			NBTBase tag = NBTBase.create(id);
			tag.func_152446_a(input);
			tagMap.put(key, tag);
		}
	}

	@Override
	public byte func_74732_a() {
		return 10;
	}

	@Override
	public NBTTagCompound func_74737_b() {
		NBTTagCompound copy = new NBTTagCompound();
		for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) copy.tagMap.put(e.getKey(), e.getValue().func_74737_b());
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NBTTagCompound && tagMap.equals(((NBTTagCompound) o).tagMap);
	}

	@Override
	public int hashCode() {
		return tagMap.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder("{");
		// Keys go out unquoted here; Minecraft quotes and escapes keys with characters beyond
		// plain letters, digits and a few symbols.
		for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) s.append(s.length() == 1 ? "" : ",").append(e.getKey()).append(':').append(e.getValue());
		return s.append('}').toString();
	}
}
