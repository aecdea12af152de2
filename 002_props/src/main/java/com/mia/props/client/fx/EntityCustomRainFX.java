/*
 * Particle for falling shower water: it has no sideways motion, starts slowly downwards, uses
 * gravity 0.6 and has its scale multiplied by size.
 */
package com.mia.props.client.fx;

import net.minecraft.client.particle.Particle;
import net.minecraft.world.World;

/**
 * A water drop falling from a shower head.
 */
public class EntityCustomRainFX extends Particle
{
	public EntityCustomRainFX(World world, double x, double y, double z, float size)
	{
		super(world, x, y, z);
		this.field_187129_i = 0.0D;
		this.field_187130_j = -0.05D;
		this.field_187131_k = 0.0D;
		this.field_70545_g = 0.6F;
		this.field_70544_f *= size;
		// The lifetime is 20 to 29 ticks, since nextInt(10) yields 0..9.
		this.field_70547_e = 20 + world.field_73012_v.nextInt(10);
	}
}
