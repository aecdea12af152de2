/*
 * Single-instance hook that passes a ready particle to the client's effect renderer.
 */
package com.mia.props.client.fx;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;

/**
 * Hands the mod's own particles to the game's particle manager, which moves them each client tick until they expire.
 */
public enum ParticleHandler
{
	INSTANCE;

	public void renderParticle(Particle particle)
	{
		Minecraft.func_71410_x().field_71452_i.func_78873_a(particle);
	}
}
