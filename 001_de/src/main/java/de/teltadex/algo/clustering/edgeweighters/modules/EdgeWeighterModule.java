package de.teltadex.algo.clustering.edgeweighters.modules;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.edgeweighters.EdgeWeighter;
import de.teltadex.algo.clustering.visualization.EdgeWeightVisualizer;
import de.teltadex.algo.clustering.visualization.FacadeModule;

import y.option.OptionHandler;

/**
 * Basic abstract class for {@code EdgeWeighter}-modules.
 */
public abstract class EdgeWeighterModule extends FacadeModule {
  
  /**
   * Shared by all subclasses; the value decides whether the visualizer rounds the displayed
   * weights.
   */
  private static final String PRECISION = "round weights";
  
  public EdgeWeighterModule(String name, String author, String description) {
    // The arguments 1 and WEIGHTS_USE are passed to FacadeModule as they stand; core relies on
    // chosen clustering index 0 being available.
    super(name, author, description, 1, WEIGHTS_USE, true, false);
  }
  
  /**
   * returns the edge weighter to be used
   */
  public abstract EdgeWeighter getEdgeWeighter();

  @Override
  protected void core() {
    // The weighter is fetched anew on every run, so option changes take effect without rebuilding
    // the module.
    Clustering cl = this.getEdgeWeighter().changeWeightsOnClustering(this.getChosenClustering(0));
    new EdgeWeightVisualizer().visualize(cl, this.getOptionHandler().getBool(PRECISION));
  }

  @Override
  protected OptionHandler createOptionHandler() {
    OptionHandler result = super.createOptionHandler();
    result.addBool(PRECISION, true);
    return result;
  }

}
