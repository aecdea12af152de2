package com.mia.props.client.fx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.particle.Particle;

/**
 * The mod's own particles, moved each client tick until they expire.
 */
public enum ParticleHandler
{
	INSTANCE;

	public final List<Particle> particles = new ArrayList<Particle>();

	public void renderParticle(Particle particle)
	{
		particles.add(particle);
	}

	public void tick()
	{
		Iterator<Particle> it = particles.iterator();
		while (it.hasNext())
		{
			Particle particle = it.next();
			particle.func_189213_a();
			if (!particle.func_187113_k())
				it.remove();
		}
	}
}
