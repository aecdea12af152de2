// Stand-in for Minecraft's PacketBuffer: a byte buffer with the game's encodings of strings, NBT and item stacks.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;

public class PacketBuffer {
	private final ByteBuf buf;

	public PacketBuffer(ByteBuf buf) {
		this.buf = buf;
	}

	/** The bytes underneath. */
	public ByteBuf buffer() {
		return buf;
	}

	public PacketBuffer writeByte(int value) {
		buf.writeByte(value);
		return this;
	}

	public PacketBuffer writeShort(int value) {
		buf.writeShort(value);
		return this;
	}

	public PacketBuffer writeInt(int value) {
		buf.writeInt(value);
		return this;
	}

	public PacketBuffer writeBoolean(boolean value) {
		buf.writeBoolean(value);
		return this;
	}

	public byte readByte() {
		return buf.readByte();
	}

	public short readShort() {
		return buf.readShort();
	}

	public int readInt() {
		return buf.readInt();
	}

	public boolean readBoolean() {
		return buf.readBoolean();
	}

	public PacketBuffer func_150787_b(int value) {
		while ((value & -128) != 0) {
			buf.writeByte(value & 127 | 128);
			value >>>= 7;
		}
		buf.writeByte(value);
		return this;
	}

	public int func_150792_a() {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			byte b = buf.readByte();
			value |= (b & 127) << shift;
			if ((b & 128) == 0) return value;
			// A sixth byte ending the number is accepted here; Minecraft throws on any sixth byte.
			if (shift > 28) throw new RuntimeException("VarInt too big");
		}
	}

	public <T extends Enum<T>> T func_179257_a(Class<T> type) {
		return type.getEnumConstants()[func_150792_a()];
	}

	public PacketBuffer func_180714_a(String value) {
		// No limit here; Minecraft throws above 32767 bytes.
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		func_150787_b(bytes.length);
		buf.writeBytes(bytes);
		return this;
	}

	public String func_150789_c(int maxLength) {
		int length = func_150792_a();
		if (length > maxLength * 4) throw new RuntimeException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxLength * 4 + ")");
		byte[] bytes = new byte[length];
		buf.readBytes(bytes);
		// Minecraft also rejects a negative length or a string over maxLength characters.
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/** A null tag is written as a single 0 byte (where a tag starts with its type, 10) and read back as null. */
	public PacketBuffer func_150786_a(NBTTagCompound tag) {
		if (tag == null) {
			buf.writeByte(0);
			return this;
		}
		try {
			CompressedStreamTools.func_74800_a(tag, new ByteBufOutputStream(buf));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return this;
	}

	public NBTTagCompound func_150793_b() throws IOException {
		int start = buf.readerIndex();
		if (buf.readByte() == 0) return null;
		buf.readerIndex(start);
		return CompressedStreamTools.func_74794_a(new ByteBufInputStream(buf));
	}

	/** Item id (-1 for empty), count, damage and tag. */
	public PacketBuffer func_150788_a(ItemStack stack) {
		if (stack.func_190926_b()) {
			buf.writeShort(-1);
			return this;
		}
		buf.writeShort(Item.func_150891_b(stack.func_77973_b()));
		buf.writeByte(stack.func_190916_E());
		buf.writeShort(stack.func_77960_j());
		// Always written here; Minecraft sends the tag only for damageable items or ones sharing
		// it.
		return func_150786_a(stack.func_77978_p());
	}

	public ItemStack func_150791_c() throws IOException {
		int id = buf.readShort();
		if (id < 0) return ItemStack.field_190927_a;
		ItemStack stack = new ItemStack(Item.func_150899_d(id), buf.readByte(), buf.readShort());
		stack.func_77982_d(func_150793_b());
		return stack;
	}
}
