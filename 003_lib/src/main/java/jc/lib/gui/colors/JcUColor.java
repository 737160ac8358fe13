/*
 * Static helpers for java.awt.Color: picking from a fixed palette, converting to and from "r;g;b"
 * text and "#rrggbb" HTML notation, shifting brightness by a clamped offset, looking up Color
 * constants by field name, and blending two colors linearly. No method keeps state, and none
 * changes the Color it is given; each returns a palette entry, a Color constant or a newly built
 * Color.
 */
package jc.lib.gui.colors;

import java.awt.Color;
import java.lang.reflect.Field;

import jc.lib.math.JcUMath;

public class JcUColor {
	
	public static final int		DEFAULT_ALPHA	= 255;
	public static final Color	TRANSPARENT		= new Color(0, 0, 0, 0);

	/**
	 * Palette shared by getRandomColor and getColor; its entries are the shared Color constants
	 * themselves.
	 */
	public static final Color[]	COLORS			= {								//
			Color.RED,																//
			Color.BLUE, 															//
			Color.CYAN, 															//
			Color.GRAY, 															//
			Color.GREEN, 															//
			Color.MAGENTA, 															//
			Color.ORANGE, 															//
			Color.PINK, 															//
			Color.YELLOW, 															//
			Color.DARK_GRAY, 														//
			Color.BLACK, 															//
			Color.LIGHT_GRAY														//
	};

	public static Color getRandomColor() {
		// Math.random() lies in [0,1), so the truncated index stays between 0 and COLORS.length -
		// 1.
		return COLORS[(int) (Math.random() * COLORS.length)];
	}
	
	public static Color getColor(int pI) {
		// Wraps around the palette, e.g. 13 gives index 1 (BLUE); a negative pI keeps its sign
		// under %, so it gives an index below zero.
		return COLORS[pI % COLORS.length];
	}
	
	/**	Returns pDefault if pText cannot be parsed */
	public static Color fromRgbString(String pText, Color pDefault) {
		try {
			return fromRgbString(pText);
		} catch (Exception e) {
			return pDefault;
		}
	}
	
	public static Color fromRgbString(String pText) throws ArrayIndexOutOfBoundsException, NumberFormatException, IllegalArgumentException {
		// Expects at least three ';'-separated integers, e.g. "10;20;30". Extra parts are ignored,
		// fewer throw ArrayIndexOutOfBoundsException, and a value outside 0..255 makes the Color
		// constructor throw IllegalArgumentException. Alpha is always 255.
		final String[] sa = pText.split(";");
		final int r = Integer.parseInt(sa[0]);
		final int g = Integer.parseInt(sa[1]);
		final int b = Integer.parseInt(sa[2]);
		return new Color(r, g, b);
	}
	
	public static String toRgbString(Color pColor) {
		return pColor.getRed() + ";" + pColor.getGreen() + ";" + pColor.getBlue();
	}
	
	public static Color brighter(Color pColor, int pDifference) {
		return brighterDarker(pColor, pDifference);
	}

	public static Color darker(Color pColor, int pDifference) {
		return brighterDarker(pColor, -pDifference);
	}
	
	/**
	 * Adds the same offset to each channel and clamps the sum, e.g. red 250 with +20 becomes 255;
	 * alpha is carried over unchanged.
	 */
	private static Color brighterDarker(Color pColor, int pDifference) {
		final int a = pColor.getAlpha();
		int r = pColor.getRed();
		int g = pColor.getGreen();
		int b = pColor.getBlue();
		System.out.print(r +"\t"+ g +"\t"+ b +"\t=>\t");
		r = normalizeColorValue(r + pDifference);
		g = normalizeColorValue(g + pDifference);
		b = normalizeColorValue(b + pDifference);
		System.out.println(r +"\t"+ g +"\t"+ b);
		return new Color (r, g, b, a);
	}
	
	private static int normalizeColorValue(int pColorValue) {
		int ret = pColorValue;
		if (255 < ret)
			ret = 255;
		if (ret < 0)
			ret = 0;
		return ret;
	}

	public static Color of(String pColorName) {
		try {
			// Reads a public static field of Color by name, such as "RED" or "red"; an unknown
			// name or any other failure yields null.
			final Field f = Class.forName("java.awt.Color").getField(pColorName);
			final Color color = (Color) f.get(null);
			return color;
		} catch (Exception e) {
			return null;
		}
	}

	public static String toHtmlColorString(Color color) {
		final String red = Integer.toHexString(color.getRed());
		final String green = Integer.toHexString(color.getGreen());
		final String blue = Integer.toHexString(color.getBlue());
		// Each channel is padded to two hex digits, e.g. red 10 becomes "0a", so the result is
		// always seven characters.
		return ""+
		"#"+
		(red.length() == 1 ? "0"+red : red)+
		(green.length() == 1 ? "0"+green : green)+
		(blue.length() == 1 ? "0"+blue : blue)+
		"";
	}
	
	/**
	 * 
	 * @param pFromColor
	 * @param pPercent between 0 and 1 (when outside they are getting clamped anyway)
	 * @param pToColor
	 * @return the gradient color
	 */
	public static Color blend(Color pFromColor, float pPercent, Color pToColor) {
		final float normalizedPercent = JcUMath.minMax(pPercent, 0.0F, 1.0F); // prevent inversions or overcompensations
		// Linear interpolation per channel, truncated to int: red going from 0 to 200 at 0.25
		// gives 50.
		final int r = (int) (pFromColor.getRed()	+ (pToColor.getRed()	- pFromColor.getRed()	) * normalizedPercent);
		final int g = (int) (pFromColor.getGreen()	+ (pToColor.getGreen()	- pFromColor.getGreen()	) * normalizedPercent);
		final int b = (int) (pFromColor.getBlue()	+ (pToColor.getBlue()	- pFromColor.getBlue()	) * normalizedPercent);
		final int a = (int) (pFromColor.getAlpha()	+ (pToColor.getAlpha()	- pFromColor.getAlpha()	) * normalizedPercent);
		final Color ret = new Color(r, g, b, a);
		return ret;
	}
	
}
