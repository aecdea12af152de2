// Stand-in for Minecraft's ParticleManager (the effect renderer): holds the client's particles, moves them each tick and drops the expired ones; nothing is drawn.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParticleManager {
	public final List<Particle> particles = new ArrayList<Particle>();

	public void func_78873_a(Particle particle) {
		// Adds the particle at once with no cap, unlike Minecraft, which queues new particles and
		// caps each layer.
		particles.add(particle);
	}

	/** One client tick: each particle moves, and those whose age ran out go. */
	public void func_78868_a() {
		for (Iterator<Particle> it = particles.iterator(); it.hasNext();) {
			Particle particle = it.next();
			particle.func_189213_a();
			if (!particle.func_187113_k()) it.remove();
		}
	}
}
