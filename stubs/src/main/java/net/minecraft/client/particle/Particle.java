// Stand-in for Minecraft's Particle: a point that falls with gravity and moves until its age runs out; nothing is drawn.
package net.minecraft.client.particle;

import net.minecraft.world.World;

public class Particle {
	protected World field_187122_b;
	protected double field_187126_f, field_187127_g, field_187128_h;
	protected double field_187129_i, field_187130_j, field_187131_k;
	protected int field_70546_d;
	protected int field_70547_e;
	protected float field_70544_f = 1.0F;
	protected float field_70545_g;
	protected boolean field_187133_m;

	protected Particle(World world, double x, double y, double z) {
		field_187122_b = world;
		field_187126_f = x;
		field_187127_g = y;
		field_187128_h = z;
		field_70547_e = (int) (4.0F / (world.field_73012_v.nextFloat() * 0.9F + 0.1F));
	}

	public void func_189213_a() {
		if (field_70546_d++ >= field_70547_e) func_187112_i();
		field_187130_j -= 0.04D * field_70545_g;
		// Moves straight by the motion, with no block collision and no slowdown on the ground,
		// unlike Minecraft's particle.
		field_187126_f += field_187129_i;
		field_187127_g += field_187130_j;
		field_187128_h += field_187131_k;
		field_187129_i *= 0.98D;
		field_187130_j *= 0.98D;
		field_187131_k *= 0.98D;
	}

	public void func_187112_i() {
		field_187133_m = true;
	}

	public boolean func_187113_k() {
		return !field_187133_m;
	}
}
