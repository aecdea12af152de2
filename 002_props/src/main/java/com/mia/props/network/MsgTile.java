/*
 * Base for messages about one tile entity: the constructor takes the dimension and three block
 * coordinates from the tile, and both codecs move them as four ints in the order dim, x, y, z.
 * Subclasses call super first, then add their own fields.
 */
package com.mia.props.network;

import io.netty.buffer.ByteBuf;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;

/**
 * A message about one tile: its dimension and position come first.
 */
public abstract class MsgTile implements IMessage
{
	protected int dim, x, y, z;

	public MsgTile()
	{
	}

	public MsgTile(TileEntity tile)
	{
		this.dim = tile.func_145831_w().field_73011_w.getDimension();
		this.x = tile.func_174877_v().func_177958_n();
		this.y = tile.func_174877_v().func_177956_o();
		this.z = tile.func_174877_v().func_177952_p();
	}

	@Override
	public void toBytes(ByteBuf buf)
	{
		buf.writeInt(dim);
		buf.writeInt(x);
		buf.writeInt(y);
		buf.writeInt(z);
	}

	@Override
	public void fromBytes(ByteBuf buf)
	{
		dim = buf.readInt();
		x = buf.readInt();
		y = buf.readInt();
		z = buf.readInt();
	}
}
