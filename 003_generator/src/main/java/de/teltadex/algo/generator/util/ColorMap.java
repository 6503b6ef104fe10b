/*
 * Gives each key a random RGB color, remembered after the first request and redrawn until no other
 * key already has it.
 */
package de.teltadex.algo.generator.util;

import java.awt.Color;
import java.util.HashMap;
import java.util.Random;

public class ColorMap<Key> {
	HashMap<Key,Color> map = new HashMap<Key,Color>();
	Random rand = new Random();
	
	public Color getColor(Key k) {	
		if(map.containsKey(k)) {
			return map.get(k);
		} else {
			Color c;
			do {
			int r = rand.nextInt(256);
			int g = rand.nextInt(256);
			int b = rand.nextInt(256);
			c = new Color(r,g,b);
			} while (map.containsValue(c));
			map.put(k, c);
			return c;
			 
		}
	}
	
	public String getHexColor(Key k) {
		Color c = this.getColor(k);
		String h =  Integer.toHexString(c.getRGB());
		// getRGB puts an opaque alpha of ff in the top byte, giving eight hex digits;
		// Color(0,16,255) yields "ff0010ff", which is cut to "#0010ff".
		return "#" + h.substring(2,h.length());
		
	}
}
