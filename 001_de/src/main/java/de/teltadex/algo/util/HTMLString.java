package de.teltadex.algo.util;

import java.awt.Color;

/**
 * Short HTML texts for Swing components such as table cells.
 */
public class HTMLString {

	/** @return the text in bold */
	public static String bold(String text) {
		// The text goes in unescaped, so it may itself carry HTML tags.
		return "<html><b>" + text + "</b></html>";
	}

	/** @return the text in the colour */
	public static String color(String text, Color color) {
		return "<html><font color=\"" + hex(color) + "\">" + text + "</font></html>";
	}

	/** @return the text in bold and in the colour */
	public static String boldColor(String text, Color color) {
		return "<html><b><font color=\"" + hex(color) + "\">" + text + "</font></b></html>";
	}

	private static String hex(Color color) {
		// Alpha is dropped; for example Color(255, 128, 0) gives "#ff8000".
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}
}
