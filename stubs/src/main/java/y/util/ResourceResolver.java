// Stand-in for the yFiles class y.util.ResourceResolver (yFiles cannot be had here); written from the project's calls.
package y.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/** Finds a resource by trying several names in turn. */
public class ResourceResolver {

	private ResourceResolver() {
	}

	/**
	 * For each name in turn: a file of that path (relative to the working directory, then to the user's home), then
	 * a class path resource of that name. Returns the first found, or null.
	 */
	public static URL getResource(String... names) {
		for (String name : names) {
			for (File file : new File[] { new File(name), new File(System.getProperty("user.home"), name) }) {
				if (file.isFile()) {
					try {
						return file.toURI().toURL();
					} catch (MalformedURLException e) {
						// try the next candidate
					}
				}
			}
			URL url = ResourceResolver.class.getClassLoader().getResource(name);
			if (url != null) {
				return url;
			}
		}
		return null;
	}
}
