package de.teltadex.algo.dynclustering.util;

import java.util.Collection;

public class StringUtils {


	/**
	 * Joins a String-Collection together, seperated by the
	 * given String sep.
	 * 
	 * Does NOT add separators around.
	 */
	public static String join(Collection<String> strings, String sep) {
		String result = "";
		for(String s : strings) {
			// An empty first string makes the next one join without a separator, so ["", "a"]
			// gives "a" rather than ",a".
			if(result.equals("")) {
				result = result.concat(s);
				continue;
			}
			// String.valueOf turns a null sep into "null".
			result = result.concat(new StringBuilder(String.valueOf(sep)).append(s).toString());
		}

		return result;
	}

	/**
	 * Joins a String-Array together, seperated by the
	 * given String sep.
	 * 
	 * Does NOT add separators around.
	 */
	public static String join(String[] strings, String sep) {
		String result = "";
		for(String s : strings) {
			if(result.equals("")) {
				result = result.concat(s);
			}
			else {
				result = result.concat(new StringBuilder(String.valueOf(sep)).append(s).toString());				
			}
		}

		return result;
	}


	/**
	 * Concatenates a and b, separated by sep.
	 */
	public static String concat(String a, String b, String sep) {
		return new StringBuilder(String.valueOf(a)).append(sep).append(b).toString();
	}

}
