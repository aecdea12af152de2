// Stand-in for Minecraft's CompressedStreamTools: a compound tag as gzip-compressed tagged binary, to streams and files.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressedStreamTools {
	public static NBTTagCompound func_74796_a(InputStream in) throws IOException {
		DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
		try {
			return func_74794_a(data);
		} finally {
			data.close();
		}
	}

	public static void func_74799_a(NBTTagCompound tag, OutputStream out) throws IOException {
		DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)));
		try {
			func_74800_a(tag, data);
		} finally {
			data.close();
		}
	}

	public static NBTTagCompound func_74794_a(DataInput in) throws IOException {
		if (in.readByte() != 10) throw new IOException("Root tag must be a named compound tag");
		in.readUTF();
		NBTTagCompound tag = new NBTTagCompound();
		tag.func_152446_a(in);
		return tag;
	}

	public static void func_74800_a(NBTTagCompound tag, DataOutput out) throws IOException {
		out.writeByte(10);
		out.writeUTF("");
		tag.func_74734_a(out);
	}

	/**
	 * The game reads and writes these files as plain uncompressed tagged binary; this stub gzips
	 * them through the stream methods above.
	 */
	public static NBTTagCompound func_74797_a(File file) throws IOException {
		if (!file.exists()) return null;
		return func_74796_a(new FileInputStream(file));
	}

	public static void func_74793_a(NBTTagCompound tag, File file) throws IOException {
		func_74799_a(tag, new FileOutputStream(file));
	}

	/** Writes to a temporary file first, then moves it over the old one. */
	public static void func_74795_b(NBTTagCompound tag, File file) throws IOException {
		File tmp = new File(file.getAbsolutePath() + "_tmp");
		func_74793_a(tag, tmp);
		if (file.exists() && !file.delete()) throw new IOException("Failed to delete " + file);
		if (!tmp.renameTo(file)) throw new IOException("Failed to rename " + tmp);
	}
}
