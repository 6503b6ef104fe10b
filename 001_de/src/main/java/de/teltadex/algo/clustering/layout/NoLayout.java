/*
 * Layouter that leaves every node position as it is, listed under the name "No Layout".
 */
package de.teltadex.algo.clustering.layout;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.layouts.Layouter;

/**
 * This class does nothing :).
 */
public class NoLayout extends Layouter {

  public void doLayout(Clustering clustering) {
  }

  @Override
  public String toString() {
    return "No Layout";
  }
}
