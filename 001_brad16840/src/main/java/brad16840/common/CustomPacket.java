/*
 * Serializes message payloads into a growable PacketBuffer and reads them back. A sender creates a
 * CustomPacket, calls the write overloads in a fixed order and hands over buffer. The receiver
 * wraps the received bytes in a CustomPacketReader and must call the matching read methods in
 * exactly that order, because nothing in the stream records types. Compound values are flattened:
 * a BlockPos becomes three ints, and a Translatable writes its own fields.
 */
package brad16840.common;

import io.netty.buffer.Unpooled;

import java.io.IOException;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.PacketBuffer;

/**
 * The payload of one message: values written in order, read back in the same order by
 * CustomPacketReader.
 */
public class CustomPacket {
	public final PacketBuffer buffer;

	public CustomPacket() {
		// Unpooled.buffer() grows as needed, so callers never size the payload in advance.
		buffer = new PacketBuffer(Unpooled.buffer());
	}

	public void write(boolean value) {
		buffer.writeBoolean(value);
	}

	public void write(int value) {
		buffer.writeInt(value);
	}

	public void write(String value) {
		buffer.func_180714_a(value);
	}

	/**
	 * A null tag is written as an empty one that reads back as null.
	 */
	public void write(NBTTagCompound value) {
		buffer.func_150786_a(value);
	}

	public void write(ItemStack value) {
		buffer.func_150788_a(value);
	}

	public void write(BlockPos value) {
		// x, y, z in this order is what readBlockPos expects.
		write(value.x);
		write(value.y);
		write(value.z);
	}

	public void write(Translatable value) {
		value.write(this);
	}

	/**
	 * Writes a value by its runtime type.
	 */
	public void write(Object value) {
		// A Short is widened and written as an int, so its reader must call readInt. null passes
		// no instanceof test and falls to the NBT branch. Any type not listed throws rather than
		// skipping bytes the reader would then misalign on.
		if (value instanceof Boolean) write(((Boolean) value).booleanValue());
		else if (value instanceof Integer) write(((Integer) value).intValue());
		else if (value instanceof Short) write(((Short) value).intValue());
		else if (value instanceof String) write((String) value);
		else if (value instanceof ItemStack) write((ItemStack) value);
		else if (value instanceof BlockPos) write((BlockPos) value);
		else if (value instanceof Translatable) write((Translatable) value);
		else if (value == null || value instanceof NBTTagCompound) write((NBTTagCompound) value);
		else throw new IllegalArgumentException("Cannot write " + value.getClass().getName());
	}

	public static class CustomPacketReader {
		private final PacketBuffer buffer;

		public CustomPacketReader(PacketBuffer buffer) {
			this.buffer = buffer;
		}

		public int readInt() {
			return buffer.readInt();
		}

		public boolean readBoolean() {
			return buffer.readBoolean();
		}

		public String readString() {
			return buffer.func_150789_c(32767);
		}

		public NBTTagCompound readNBTTagCompound() {
			try {
				return buffer.func_150793_b();
			} catch (IOException e) {
				// The checked IOException is rethrown unchecked, so message handlers need no
				// throws clause; a malformed payload aborts handling of that message.
				throw new IllegalStateException(e);
			}
		}

		public ItemStack readItemStack() {
			try {
				return buffer.func_150791_c();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}

		public BlockPos readBlockPos() {
			// Java evaluates arguments left to right, so the three reads take x, y and z in the
			// order write(BlockPos) put them.
			return new BlockPos(readInt(), readInt(), readInt());
		}

		public <T> T readSerializable(Class<T> type) {
			// Only Translatable is supported; any other class throws, even one that CustomPacket
			// can write.
			if (type == Translatable.class) {
				return type.cast(Translatable.read(this));
			}
			throw new IllegalArgumentException("Cannot read " + type.getName());
		}
	}
}
