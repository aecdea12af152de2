// Stand-in for the model library's image helpers: reading ARGB images and building mipmap levels.
package com.mia.craftstudio.utils;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class ImageIOCS {
	/** Reads an image as ARGB and closes the stream. */
	public static BufferedImage read(InputStream in) throws IOException {
		try {
			BufferedImage image = ImageIO.read(in);
			if (image == null)
				throw new IOException("Not an image");
			BufferedImage argb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
			argb.getGraphics().drawImage(image, 0, 0, null);
			return argb;
		} finally {
			in.close();
		}
	}

	/**
	 * Fills levels 1..levels of data from level 0 (ARGB pixels, rows of the given width): each level
	 * halves both sides (never below 1), every pixel the channel average of the 2x2 pixels under it.
	 */
	public static int[][] generateMipmapData(int levels, int width, int[][] data) {
		int w = width;
		for (int level = 1; level <= levels; level++) {
			int[] src = data[level - 1];
			int h = src.length / w;
			int nw = Math.max(1, w >> 1), nh = Math.max(1, h >> 1);
			int[] dst = new int[nw * nh];
			for (int y = 0; y < nh; y++)
				for (int x = 0; x < nw; x++) {
					int x0 = Math.min(2 * x, w - 1), x1 = Math.min(2 * x + 1, w - 1);
					int y0 = Math.min(2 * y, h - 1), y1 = Math.min(2 * y + 1, h - 1);
					dst[y * nw + x] = average(src[y0 * w + x0], src[y0 * w + x1], src[y1 * w + x0], src[y1 * w + x1]);
				}
			data[level] = dst;
			w = nw;
		}
		return data;
	}

	private static int average(int a, int b, int c, int d) {
		int out = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int sum = ((a >>> shift) & 0xFF) + ((b >>> shift) & 0xFF) + ((c >>> shift) & 0xFF) + ((d >>> shift) & 0xFF);
			out |= (sum / 4) << shift;
		}
		return out;
	}
}
