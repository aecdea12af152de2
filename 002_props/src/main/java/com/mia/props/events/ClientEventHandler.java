package com.mia.props.events;

import com.mia.props.client.fx.ParticleHandler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * The mod's client-side event listeners.
 */
public class ClientEventHandler
{
	public static void register()
	{
		MinecraftForge.EVENT_BUS.register(new ClientEventHandler());
	}

	/** Moves the mod's particles once per client tick. */
	@SubscribeEvent
	public void onClientTick(TickEvent.ClientTickEvent event)
	{
		if (event.phase == TickEvent.Phase.END)
			ParticleHandler.INSTANCE.tick();
	}
}
