/*
 * Parses a colour, adding "#" when neither prefix is present, so "FF0000" decodes as "#FF0000".
 */
package com.mia.props.common;

import java.awt.Color;

/**
 * Colours of model descriptors: "#RRGGBB", "0xRRGGBB" or bare "RRGGBB".
 */
public class ColorsUtil {

	public static Color parseColor(String colour) {
		String s = colour.trim();
		return Color.decode(s.startsWith("#") || s.startsWith("0x") ? s : "#" + s);
	}
}
