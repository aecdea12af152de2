/*
 * Opens one channel named Props.modid and registers two messages: discriminator 1,
 * Msg0x01SelectDeco, handled on the server, and 2, Msg0x02RunningState, handled on the client.
 * Client and server must agree on these ids.
 */
package com.mia.props.network;

import com.mia.props.Props;

import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

/**
 * The mod's network channel, made with its messages when the enum is first touched.
 */
public enum NetworkHelper
{
	INSTANCE;

	public final SimpleNetworkWrapper network;

	NetworkHelper()
	{
		network = NetworkRegistry.INSTANCE.newSimpleChannel(Props.modid);
		network.registerMessage(Msg0x01SelectDeco.Handler.class, Msg0x01SelectDeco.class, 1, Side.SERVER);
		network.registerMessage(Msg0x02RunningState.Handler.class, Msg0x02RunningState.class, 2, Side.CLIENT);
	}
}
