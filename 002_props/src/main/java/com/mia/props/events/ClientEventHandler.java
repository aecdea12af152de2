/*
 * Registers one instance on the Forge event bus so its handlers receive client events.
 */
package com.mia.props.events;

import net.minecraftforge.common.MinecraftForge;

/**
 * The mod's client-side event listeners.
 */
public class ClientEventHandler
{
	public static void register()
	{
		MinecraftForge.EVENT_BUS.register(new ClientEventHandler());
	}
}
