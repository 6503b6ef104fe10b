/*
 * Builds a DistanceWeighter from one user-set stretch factor. createOptionHandler adds it as a
 * double option with a default of 100.0, and getEdgeWeighter reads it back by the same key.
 */
package de.teltadex.algo.clustering.edgeweighters.modules;

import de.teltadex.algo.clustering.edgeweighters.DistanceWeighter;
import de.teltadex.algo.clustering.edgeweighters.EdgeWeighter;

import y.option.OptionHandler;

/**
 * Module for the {@code DistanceWeighter} with a configurable stretch factor.
 */
public class DistanceModule extends EdgeWeighterModule {
  
  /**
   * This string is both the option's label and its lookup key, so both methods must use this
   * constant.
   */
  private static final String FACTOR = "strech factor";
  
  public DistanceModule() {
    super("DistanceWeighter", "Jan Novak", "");
  }

  public EdgeWeighter getEdgeWeighter() {
    OptionHandler op = this.getOptionHandler();
    double factor = op.getDouble(FACTOR);
    return new DistanceWeighter(factor);
  }

  @Override
  protected OptionHandler createOptionHandler() {
    OptionHandler op = super.createOptionHandler();
    op.addDouble(FACTOR, 100.0);
    return op;
  }

}
