/*
 * Builds a TypeSetter edge weighter from four double options: a minimum and a maximum weight for
 * intracluster edges, and the same pair for intercluster edges. createOptionHandler adds them
 * after the inherited options, and getEdgeWeighter reads them back by the same keys.
 */
package de.teltadex.algo.clustering.edgeweighters.modules;

import de.teltadex.algo.clustering.edgeweighters.EdgeWeighter;
import de.teltadex.algo.clustering.edgeweighters.TypeSetter;

import y.option.OptionHandler;

public class TypeSetterModule extends EdgeWeighterModule {
  
  private static final String MININTRA = "minimum intracluster weight";
  private static final String MAXINTRA = "maximal intracluster weight";
  private static final String MININTER = "minimum intercluster weight";
  private static final String MAXINTER = "maximal intercluster weight";
  
  public TypeSetterModule() {
    super("TypeSetter", "Jan Novak", "");
  }

  public EdgeWeighter getEdgeWeighter() {
    OptionHandler op = this.getOptionHandler();
    double minIntra = op.getDouble(MININTRA);
    double maxIntra = op.getDouble(MAXINTRA);
    double minInter = op.getDouble(MININTER);
    double maxInter = op.getDouble(MAXINTER);
    // The argument order is the intracluster minimum and maximum, then the intercluster minimum
    // and maximum.
    return new TypeSetter(minIntra, maxIntra, minInter, maxInter);
  }

  @Override
  protected OptionHandler createOptionHandler() {
    OptionHandler op = super.createOptionHandler();
    // The defaults give an intracluster range of 0.5 to 1.0 and an intercluster range of 0.0 to
    // 0.5.
    op.addDouble(MININTRA, 0.5);
    op.addDouble(MAXINTRA, 1.0);
    op.addDouble(MININTER, 0.0);
    op.addDouble(MAXINTER, 0.5);
    return op;
  }

}
