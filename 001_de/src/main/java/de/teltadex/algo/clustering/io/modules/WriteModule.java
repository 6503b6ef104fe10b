/*
 * Collects the clusterings chosen in up to three slots, asks the user for a target file through a
 * save dialog, and hands the non-null ones to the IO handler to be written as graphml. If the
 * dialog is cancelled or closed, nothing is written.
 */
package de.teltadex.algo.clustering.io.modules;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.io.ClusteringIOHandler;
import de.teltadex.algo.clustering.visualization.FacadeModule;

import java.io.File;
import java.util.LinkedList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

/**
 * This is a module to write clusterings to graphml.
 */
public class WriteModule extends FacadeModule {

  /**
   * Number of slots queried through getChosenClustering; empty slots are skipped, so the list
   * holds between zero and three clusterings.
   */
  private static final int CLUSTERINGS = 3;

  public WriteModule() {
    super("Write Clusterings", "Jane Doe", "", CLUSTERINGS, WEIGHTS_USE, true, true);
  }

  @Override
  protected void core() {
    LinkedList<Clustering> clusterings = new LinkedList<Clustering>();

    for (int i = 0; i < CLUSTERINGS; i++) {
      Clustering clustering = getChosenClustering(i);

      if (clustering != null) {
        clusterings.add(clustering);
      }
    }

    JFileChooser chooser = new JFileChooser();
    chooser.addChoosableFileFilter(new MyFilter());

    int returnVal = chooser.showSaveDialog(new JFrame());
    String fileName = null;

    if (returnVal == JFileChooser.APPROVE_OPTION) {
      fileName = chooser.getSelectedFile().getAbsolutePath();

      // Adds the extension only when it is missing, so "/tmp/run" becomes "/tmp/run.graphml" while
      // "/tmp/run.graphml" is kept as it is.
      if (!fileName.endsWith(".graphml")) {
        fileName = fileName + ".graphml";
      }

      // initialize writing
      ClusteringIOHandler io = new ClusteringIOHandler();
      io.write(clusterings, fileName);
    }
  }

  /**
   * File filter accepting graphml files and directories.
   */
  class MyFilter extends FileFilter {

    @Override
    public boolean accept(File file) {
      String filename = file.getName();

      // Directories pass the filter so the user can still browse into them in the dialog.
      if (file.isDirectory()) {
        return true;
      }

      return filename.endsWith(".graphml");
    }

    @Override
    public String getDescription() {
      return "*.graphml";
    }
  }
}
