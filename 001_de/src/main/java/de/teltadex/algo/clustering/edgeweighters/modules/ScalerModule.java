/*
 * Builds a Scaler edge weighter from two factors, one for intracluster edges and one for
 * intercluster edges. They are added as double options after the inherited ones and read back by
 * the same keys.
 */
package de.teltadex.algo.clustering.edgeweighters.modules;

import de.teltadex.algo.clustering.edgeweighters.EdgeWeighter;
import de.teltadex.algo.clustering.edgeweighters.Scaler;

import y.option.OptionHandler;

public class ScalerModule extends EdgeWeighterModule {
  
  private static final String INTRASCALE = "scale factor for intracluster edges";
  private static final String INTERSCALE = "scale factor for intercluster edges";
  
  public ScalerModule() {
    super("WeightScaler", "Jan Novak", "");
  }

  public EdgeWeighter getEdgeWeighter() {
    OptionHandler op = this.getOptionHandler();
    double intra = op.getDouble(INTRASCALE);
    double inter = op.getDouble(INTERSCALE);
    // The intracluster factor is passed first. With the defaults, the Scaler gets 2.0 for
    // intracluster edges and 0.5 for intercluster edges.
    return new Scaler(intra, inter);
  }

  @Override
  protected OptionHandler createOptionHandler() {
    OptionHandler op = super.createOptionHandler();
    op.addDouble(INTRASCALE, 2.0);
    op.addDouble(INTERSCALE, 0.5);
    return op;
  }

}
