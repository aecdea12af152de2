// Stand-in for Minecraft's RayTraceResult: what the player looks at, a block or an entity.
package net.minecraft.util.math;

import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;

public class RayTraceResult {
	public enum Type {
		MISS, BLOCK, ENTITY
	}

	public Type field_72313_a;
	public EnumFacing field_178784_b;
	public Entity field_72308_g;
	private BlockPos blockPos;

	public RayTraceResult(Type type, BlockPos pos, EnumFacing side) {
		this.field_72313_a = type;
		this.blockPos = pos;
		this.field_178784_b = side;
	}

	public RayTraceResult(Entity entity) {
		this.field_72313_a = Type.ENTITY;
		this.field_72308_g = entity;
	}

	public BlockPos func_178782_a() {
		return blockPos;
	}
}
