package de.teltadex.algo.clustering.io.modules;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.io.ClusteringIOHandler;
import de.teltadex.algo.clustering.layouts.Layouter;
import de.teltadex.algo.clustering.visualization.MultiVisualizingModule;

import java.io.File;
import java.util.LinkedList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

import y.geom.YPoint;
import y.view.Graph2D;

/**
 * This is a module to read clusterings from graphml.
 */
public class ReadModule extends MultiVisualizingModule {

  /**
   * Also the length of the result array; clusterings of a file past this number are not shown.
   */
  private static final int CLUSTERINGS = 3;

  public ReadModule() {
    super("Open Clustering", "Jane Doe", "", 0, CLUSTERINGS, WEIGHTS_USE, false, false);
  }

  @Override
  protected Clustering[] coreRunMulti() {
    JFileChooser chooser = new JFileChooser();
    chooser.addChoosableFileFilter(new MyFilter());

    // A cancelled or failed dialog leaves the graph untouched and the method returns null.
    int returnVal = chooser.showOpenDialog(new JFrame());
    String fileName = null;

    if (returnVal == JFileChooser.APPROVE_OPTION) {
      fileName = chooser.getSelectedFile().getAbsolutePath();

      // initialize reading
      ClusteringIOHandler io = new ClusteringIOHandler();
      Graph2D toCluster = getGraph2D();
      // The shared graph is emptied before reading, so the file's nodes replace what was shown.
      toCluster.clear();
      Clustering cl = null;
      LinkedList<Clustering> clusterings = io.read(toCluster, fileName);

      // treat the graph as unembedded if first and last node share a position
      boolean hasEmbedding = true;
      // An empty file leaves no first node, so the lookup is skipped then.
      if (toCluster.firstNode() != null) {
        YPoint first = toCluster.getCenter(toCluster.firstNode());
        YPoint last = toCluster.getCenter(toCluster.lastNode());

        if (first.x == last.x && first.y == last.y) {
          hasEmbedding = false;
        }
      }

      // Only the first clustering gets laid out, and the file must hold at least one.
      cl = clusterings.get(0);

      if (!hasEmbedding) {
        // Index 1 depends on the registration order of layouters; at least two must be registered.
        Layouter.getLayouters()[1].doLayout(cl);
      }

      Clustering[] result = new Clustering[CLUSTERINGS];

      // Slots past the number read stay null.
      for (int i = 0; i < Math.min(clusterings.size(), result.length); i++) {
        result[i] = clusterings.get(i);
      }

      return result;
    }

    return null;
  }

  /**
   * File filter accepting graphml files and directories.
   */
  class MyFilter extends FileFilter {

    @Override
    public boolean accept(File file) {
      String filename = file.getName();
      // Directories must stay accepted so the user can navigate into them.
      if (!filename.endsWith(".graphml") && !file.isDirectory()) {
        return false;
      }
      return true;
    }

    @Override
    public String getDescription() {
      return "*.graphml";
    }
  }
}
