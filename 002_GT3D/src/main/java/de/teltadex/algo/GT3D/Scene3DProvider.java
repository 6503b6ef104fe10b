package de.teltadex.algo.GT3D;

import javax.media.j3d.BranchGroup;
import javax.vecmath.Vector3d;

/**
 * Supplies a sub scene graph and a start position for the 3D view.
 */
public interface Scene3DProvider {

    /**
     * A <code>Scene3DProvider</code> provides a sub scene graph
     */
    public BranchGroup getChild();

    /**
     * Returns the start position of the scene.
     *
     * @return the start position as a <code>Vector3d</code>
     */
    public Vector3d getStartPosition();

}
