package yed;

/**
 * <p>
 * Extends the GraphEditor application with clustering visualization.
 * </p>
 * 
 * @see ExtensionLauncher
 */
public class ClusteringLauncher {

    public static void main(String[] args) {

	// Delegates directly, so this launcher starts with exactly the same registrations as
	// ExtensionLauncher.
	ExtensionLauncher.main(args);
    }

}
