/*
 * Decobench selection message. The client writes the bench position through MsgTile, then the
 * chosen ID and the shift flag. The server reads them in the same order, and the handler passes
 * them to the bench's onData on the server thread.
 */
package com.mia.props.network;

import com.mia.props.common.entities.TileDecobench;

import io.netty.buffer.ByteBuf;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * Client to server: the player chose a prop at a decobench (decoID), or -1 to break down the
 * input; shift makes as many as fit.
 */
public class Msg0x01SelectDeco extends MsgTile
{
	private int decoID;
	private boolean shift;

	/**
	 * The network code needs a no-argument constructor to create the message before fromBytes
	 * fills it.
	 */
	public Msg0x01SelectDeco()
	{
	}

	public Msg0x01SelectDeco(TileEntity tile, int decoID, boolean shift)
	{
		super(tile);
		this.decoID = decoID;
		this.shift = shift;
	}

	@Override
	public void toBytes(ByteBuf buf)
	{
		// The position is written first, so fromBytes must read the fields in the same order.
		super.toBytes(buf);
		buf.writeInt(decoID);
		buf.writeBoolean(shift);
	}

	@Override
	public void fromBytes(ByteBuf buf)
	{
		super.fromBytes(buf);
		decoID = buf.readInt();
		shift = buf.readBoolean();
	}

	public static class Handler implements IMessageHandler<Msg0x01SelectDeco, IMessage>
	{
		/** The bench is looked up in the sender's own world, on the server thread. */
		@Override
		public IMessage onMessage(final Msg0x01SelectDeco msg, MessageContext ctx)
		{
			final EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
			// Handlers run on the network thread, so the world work is scheduled on the server's
			// main thread.
			FMLCommonHandler.instance().getWorldThread(ctx.netHandler).func_152344_a(new Runnable()
			{
				@Override
				public void run()
				{
					TileEntity tile = player.field_70170_p.func_175625_s(new BlockPos(msg.x, msg.y, msg.z));
					// A position without a bench is ignored.
					if (tile instanceof TileDecobench)
						((TileDecobench) tile).onData(player, msg.decoID, msg.shift);
				}
			});
			// No reply message is sent.
			return null;
		}
	}
}
