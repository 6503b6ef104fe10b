// Stand-in for the resource manager of the yEd host (yEd cannot be had here; its real type name is not known);
// written from the project's calls.
package yed;

import java.util.LinkedHashSet;
import java.util.Set;

/** Keeps the names of the registered resources (feature and module class names) in registration order. */
public class ResourceManager {
	private final Set<String> resources = new LinkedHashSet<>();

	/** Registers the resources of the named class. */
	public void addResource(String name) {
		resources.add(name);
	}
}
