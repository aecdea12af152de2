/*
 * Carries one tile's running flag after the dimension and position that MsgTile writes, so toBytes
 * and fromBytes must keep the same order: super's four ints, then one boolean. The handler does
 * not touch the world on the network thread; it queues a Runnable on the thread from
 * getWorldThread, which passes the fields to Props.proxy.runningTEStateUpdate.
 */
package com.mia.props.network;

import com.mia.props.Props;
import com.mia.props.common.TileProps;

import io.netty.buffer.ByteBuf;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * Server to client: a prop was switched on or off.
 */
public class Msg0x02RunningState extends MsgTile
{
	private boolean state;

	public Msg0x02RunningState()
	{
	}

	public Msg0x02RunningState(TileProps tile)
	{
		super(tile);
		// Read once here, so a later change to isRunning needs a new message.
		this.state = tile.isRunning;
	}

	@Override
	public void toBytes(ByteBuf buf)
	{
		super.toBytes(buf);
		buf.writeBoolean(state);
	}

	@Override
	public void fromBytes(ByteBuf buf)
	{
		super.fromBytes(buf);
		state = buf.readBoolean();
	}

	public static class Handler implements IMessageHandler<Msg0x02RunningState, IMessage>
	{
		@Override
		public IMessage onMessage(final Msg0x02RunningState msg, MessageContext ctx)
		{
			FMLCommonHandler.instance().getWorldThread(ctx.netHandler).func_152344_a(new Runnable()
			{
				@Override
				public void run()
				{
					Props.proxy.runningTEStateUpdate(msg.dim, msg.x, msg.y, msg.z, msg.state);
				}
			});
			return null;
		}
	}
}
