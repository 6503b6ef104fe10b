package de.teltadex.algo.clustering.index;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.TwoCliques;
import de.teltadex.algo.graphs.cut.ConductanceCutter.ConductanceStrategies;

/** The conductance indices of the two cliques A on the two-cliques graph. */
public class ConductanceIndexTest {

	@Test
	public void conductancesOfTheTwoCliques() {
		Clustering a = TwoCliques.A(TwoCliques.graph());
		// the best cut of a 4-clique splits it 2:2: 4 cut edges against volume 2 * 1 + 4
		for (ConductanceStrategies strategy : ConductanceStrategies.values()) {
			Index intra = new IntraClusterConductance.Factory(strategy).getIndex(a);
			// 4 cut edges against volume 6 give 2/3, the same for every strategy, weighted and
			// unweighted, since all edges weigh alike.
			assertEquals(strategy.name(), 2.0 / 3, intra.getValue(), 1e-9);
			assertEquals(strategy.name(), 2.0 / 3, intra.getUnweightedValue(), 1e-9);
		}
		// each clique: 1 border edge against volume 2 * 6 + 1
		assertEquals(12.0 / 13, new InterClusterConductance.Factory().getIndex(a).getValue(), 1e-9);
	}
}
