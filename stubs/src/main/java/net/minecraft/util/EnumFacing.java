// Stand-in for Minecraft's EnumFacing: the six directions with their offsets, axes and horizontal order.
package net.minecraft.util;

public enum EnumFacing {
	DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

	private static final EnumFacing[] HORIZONTALS = {SOUTH, WEST, NORTH, EAST};
	private final int x, y, z, horizontalIndex;

	EnumFacing(int x, int y, int z, int horizontalIndex) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.horizontalIndex = horizontalIndex;
	}

	public int func_82601_c() {
		return x;
	}

	public int func_96559_d() {
		return y;
	}

	public int func_82599_e() {
		return z;
	}

	public int func_176745_a() {
		return ordinal();
	}

	public int func_176736_b() {
		return horizontalIndex;
	}

	public static EnumFacing func_82600_a(int index) {
		return values()[Math.abs(index % 6)];
	}

	public static EnumFacing func_176731_b(int horizontalIndex) {
		return HORIZONTALS[Math.abs(horizontalIndex % 4)];
	}

	public static EnumFacing func_176733_a(double yaw) {
		return func_176731_b((int) Math.floor(yaw / 90.0D + 0.5D) & 3);
	}

	public Axis func_176740_k() {
		return x != 0 ? Axis.X : y != 0 ? Axis.Y : Axis.Z;
	}

	public EnumFacing func_176734_d() {
		return values()[ordinal() ^ 1];
	}

	/** Clockwise seen from above. */
	public EnumFacing func_176746_e() {
		if (y != 0) throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
		return func_176731_b(horizontalIndex + 1);
	}

	public EnumFacing func_176735_f() {
		if (y != 0) throw new IllegalStateException("Unable to get CCW facing of " + this);
		return func_176731_b(horizontalIndex + 3);
	}

	/** Turns a quarter clockwise about the axis, looking from its positive end. */
	public EnumFacing func_176732_a(Axis axis) {
		if (axis == Axis.Y) return y != 0 ? this : func_176746_e();
		if (func_176740_k() == axis) return this;
		int nx = x, ny = y, nz = z;
		if (axis == Axis.X) { ny = z; nz = -y; } else { nx = -y; ny = x; }
		for (EnumFacing f : values()) if (f.x == nx && f.y == ny && f.z == nz) return f;
		return this;
	}

	@Override
	public String toString() {
		return name().toLowerCase();
	}

	public String func_176610_l() {
		return toString();
	}

	public enum Axis {
		X, Y, Z;

		public boolean func_176722_c() {
			return this != Y;
		}
	}
}
