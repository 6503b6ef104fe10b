package de.teltadex.algo.util;

import java.awt.Color;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * Hands out colours for drawing clusterings: random colours that differ from each other (for one provider) and
 * are never black or dark grey, the colours that mark unclustered nodes; reads hex colours; maps values onto
 * colour scales.
 */
public class ColorProvider {

	/** Black, the border colour of a trivial clustering. */
	public static final Color black = Color.BLACK;

	/** Colour scales for values between a minimum (first colour) and a maximum (second colour). */
	public enum ColorScale {
		redToGreen("red - green", Color.RED, new Color(0, 160, 0)),
		blueToRed("blue - red", Color.BLUE, Color.RED);

		private final String description;
		private final Color low, high;

		private ColorScale(String description, Color low, Color high) {
			this.description = description;
			this.low = low;
			this.high = high;
		}

		@Override
		public String toString() {
			return description;
		}
	}

	/** Hue step between consecutive colours: the golden ratio spreads the hues evenly. */
	private static final float HUE_STEP = 0.618034f;

	private final Random random = new Random();
	private final Set<Color> handedOut = new HashSet<Color>();
	private float hue = random.nextFloat();

	/**
	 * @return a colour not handed out by this provider before; its brightness keeps it away from black and dark
	 *         grey.
	 */
	public Color randomColorRGB() {
		Color c;
		do {
			// The golden-ratio step modulo 1 keeps successive hues apart; e.g. from 0.2 the next
			// hues are about 0.818 and 0.436.
			hue = (hue + HUE_STEP) % 1f;
			float saturation = 0.45f + 0.55f * random.nextFloat();
			// Brightness of at least 0.7 keeps every colour away from black and dark grey.
			float brightness = 0.7f + 0.3f * random.nextFloat();
			c = new Color(Color.HSBtoRGB(hue, saturation, brightness));
		} while (handedOut.contains(c));
		handedOut.add(c);
		return c;
	}

	/**
	 * @param hex six hex digits RRGGBB, without a leading '#'
	 * @return the colour
	 */
	public Color hexToColor(String hex) {
		// A leading '#' makes parseInt throw NumberFormatException.
		return new Color(Integer.parseInt(hex, 16));
	}

	/**
	 * Maps a value in [min, max] onto the scale, interpolating hue, saturation and brightness. Values outside are
	 * clamped; if min equals max the value gets the colour of the maximum.
	 */
	public static Color interpolateHSV(ColorScale scale, double min, double max, double value) {
		// e.g. min 0, max 10 and value 2.5 give t = 0.25.
		double t = (max > min) ? (value - min) / (max - min) : 1;
		t = Math.max(0, Math.min(1, t));
		float[] from = Color.RGBtoHSB(scale.low.getRed(), scale.low.getGreen(), scale.low.getBlue(), null);
		float[] to = Color.RGBtoHSB(scale.high.getRed(), scale.high.getGreen(), scale.high.getBlue(), null);
		float[] hsv = new float[3];
		for (int i = 0; i < 3; i++) {
			// Hue is interpolated linearly and does not wrap around 1.
			hsv[i] = (float) (from[i] + t * (to[i] - from[i]));
		}
		return new Color(Color.HSBtoRGB(hsv[0], hsv[1], hsv[2]));
	}
}
