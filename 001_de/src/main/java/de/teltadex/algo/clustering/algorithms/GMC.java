package de.teltadex.algo.clustering.algorithms;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.ClusteringReference;
import de.teltadex.algo.clustering.index.Index;
import de.teltadex.algo.clustering.index.IndexFactory;

public class GMC implements Algorithm {
	
	private AlgorithmList core;

	/**
	 * @param embeddingDimension The number of dimensions for the spectral embedding
	 * @param qualityIndex The index to be optimized
	 */
	public GMC(int embeddingDimension, IndexFactory qualityIndex){
		// The wrapper makes any clustering with more than sqrt(nodes) clusters score 0 during
		// refinement.
		IndexFactory quality = new ClusterCountIndex.Factory(qualityIndex);
		//how to refine a weak component
		AlgorithmList refiningAlgorithm = new AlgorithmList();
		// Each component is first reset to singletons, then grouped by spectral single linkage
		// under the wrapped index.
		refiningAlgorithm.addAlgorithm(new Singletons());
		refiningAlgorithm.addAlgorithm(new SpectralSingleLinkage(embeddingDimension, quality));

		core = new AlgorithmList();
		// Connected components are formed first. The refining wrapper then works on those
		// clusters.
		core.addAlgorithm(new Components());
		core.addAlgorithm(new RefiningWrapper(refiningAlgorithm,1));
	}

	/** 
	 * Applies this <code>Algorithm</code> on a clustering of a graph. Implementing classes may 
	 * suppose that this function is applied to singleton clusters only.
	 * @param aClustering the clustering where this algorithm should be applied. 
	 */
	public void run(Clustering aClustering) {
		core.run(aClustering);
	}




	/**
	 * An index to create a problem free intermediate step
	 * This index is only 0 if there are more clusters than sqrt(nodes)
	 * @see ClusterCountIndex$Factory
	 */
	public static class ClusterCountIndex extends ClusteringReference implements Index {

		/**index if available, get it from the factory*/
		private Index index = null;
		/**factory to create a index if needed*/
		private IndexFactory factory;
	
		/**
		 * @param clustering the clustering to reference
		 * @param factory the factory to create an index for the clustering
		 */
		protected ClusterCountIndex(Clustering clustering, IndexFactory factory) {
			super(clustering);
			this.factory = factory;
		}


		/**@return 0 if more clusters than sqrt(nodes) are used or 0.01 + 0.99 * the given index' value otherwise*/
		public double getValue() {
			// The comparison is made in double. With 100 nodes, 10 clusters pass and 11 score 0.
			// With 99 nodes (sqrt ≈ 9.95), 10 clusters already score 0.
			if(clustering.clusterCount()>Math.sqrt(clustering.getGraph().nodeCount()))
				return 0;

			// The wrapped index is created on the first call that passes the count check and
			// reused afterwards. The count check itself is repeated on every call.
			if(index==null)	index = factory.getIndex(clustering);
			// This maps a value v in [0,1] to [0.01,1]. Any clustering within the bound therefore
			// outranks one over it, as long as v > -1/99.
			return 0.01 + 0.99*index.getValue();
		}

		/*@return the value of an index according to the clusterCount and the given index' unweighted value*/
		public double getUnweightedValue() {
			if(clustering.clusterCount()>Math.sqrt(clustering.getGraph().nodeCount()))
				return 0;
			if(index==null)	index = factory.getIndex(clustering);
			return 0.01 + 0.99*index.getUnweightedValue();
		}

		static public IndexFactory factory(IndexFactory factory){
			return new Factory(factory);
		}

		/**Creates the factory used by the static <code>factory</code> function*/
		public static class Factory implements IndexFactory{

			/**the factory to be used*/
			private IndexFactory factory;

			/**@param factory the factory to create the wrapped index*/
			public Factory(IndexFactory factory){
				this.factory = factory;
			}

			/*@return A new <code>ClusterCountIndex(clustering, factory)</code>*/
			public Index getIndex(Clustering clustering) {
				return new ClusterCountIndex(clustering, factory);
			}
		}
	}
}
