// Stand-in for Minecraft's NBTPrimitive: a number tag readable as any number type.
package net.minecraft.nbt;

public abstract class NBTPrimitive extends NBTBase {
	abstract Number value();

	public long func_150291_c() {
		return value().longValue();
	}

	public int func_150287_d() {
		return value().intValue();
	}

	public short func_150289_e() {
		return value().shortValue();
	}

	public byte func_150290_f() {
		return value().byteValue();
	}

	public double func_150286_g() {
		return value().doubleValue();
	}

	public float func_150288_h() {
		return value().floatValue();
	}

	@Override
	public String toString() {
		return String.valueOf(value());
	}
}
