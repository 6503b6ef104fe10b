/*
 * Adds one weight option per registered index to a subclass's options and turns those weights into
 * a single IndexFactory for the subclass's algorithm(). createOptionHandler names each option by
 * the factory's toString(). getIndexFactory looks the weights up by the same names in the
 * "Indizes" section.
 */
package de.teltadex.algo.clustering.algorithms.modules;

import de.teltadex.algo.clustering.index.IndexFactory;
import de.teltadex.algo.clustering.index.IndexRegistration;
import de.teltadex.algo.clustering.index.MixedIndex;

import java.util.Iterator;
import java.util.LinkedList;

import y.option.OptionHandler;

public abstract class IndexAlgorithmModule extends AlgorithmModule {

	public IndexAlgorithmModule(String name, String author,
			String description, boolean extractClustering, int handleWeights) {
		super(name, author, description, extractClustering, handleWeights);
	}

	protected final IndexFactory getIndexFactory(){
		OptionHandler op = getOptionHandler();
		op.useSection("Indizes");
		LinkedList<IndexFactory> facs = new LinkedList<IndexFactory>();

		// only indices with a non-zero weight take part
		for (Iterator<IndexFactory> it = IndexRegistration.getIndizes().iterator(); it.hasNext();) {
			IndexFactory ifac = it.next();
			if (op.getDouble(ifac.toString())!=0){
				facs.add(ifac);
			}
		}

		// With exactly one nonzero weight, that factory is returned as is and its weight plays no
		// part, so weights of 0.3 and 1.0 behave the same.
		if (facs.size()==1){
			return facs.element();
		}
		
		// Otherwise factories and weights are paired by position in registration order. For
		// example, weights A=0.5, B=0 and C=1.0 give factories [A, C] and weights [0.5, 1.0]. With
		// no nonzero weight, both arrays are empty.
		IndexFactory[] factories = new IndexFactory[facs.size()];
		double[]       weights    = new double[facs.size()];
		int i=0;
		for (Iterator<IndexFactory> facIterator = facs.iterator(); facIterator.hasNext(); i++) {
			factories[i] = facIterator.next();
			weights[i] = op.getDouble(factories[i].toString());
		}
		
        return new MixedIndex.Factory(op.getBool("geometric mean"), factories, weights);
	}

	
	@Override
	protected OptionHandler createOptionHandler() {
		OptionHandler op = new OptionHandler("");
		op.useSection("Indizes");
		for (Iterator<IndexFactory> it = IndexRegistration.getIndizes().iterator(); it.hasNext();) {
			IndexFactory ifac = it.next();
			// Every weight starts at 0.0 within the range 0 to 1, so with untouched options no
			// index is selected.
			op.addDouble(ifac.toString(), 0.0, 0.0, 1.0);
		}
		op.addBool("geometric mean", false);
		op.addOptionHandler(super.createOptionHandler(),"");
		return op;
	}

}
