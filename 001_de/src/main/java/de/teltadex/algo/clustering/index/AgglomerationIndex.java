package de.teltadex.algo.clustering.index;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.util.GYCursor;

/**
 * 
 * An index value that is based on a merging of values of
 * all clusters is an AgglomarationIndex. By declaring the
 * corresponding method as coverage and setting the Operation
 * accordingly we obtain the corresponding result. We need not
 * implement the interface index.
 * 
 * 
 *
 */
public abstract class AgglomerationIndex extends ClusterBufferedIndex<double[]> {

	/**
	 * This determines the type of aggregation method performed by this
	 * index. minimum, average and maximum over all clusters are supported.
	 * 
	 *
	 */
	public enum Operation {
		Minimum, Average, Maximum
	}
	
	/**
	 * A switch between average minimum and maximum
	 */
	protected Operation op;

	/**
	 * Constructs an Index using the given clustering as
	 * an underlying reference
	 * @param clustering the underlying clustering
	 * @param op the aggregation operation
	 */
	protected AgglomerationIndex(Clustering clustering, Operation op) {
		super(clustering);
		this.op = op;
	}
	
	/**
	 * Calculates the merge of all values in the cluster map,
	 * depending on the selected operation.
	 */
	protected double merge(GYCursor<double[]> values, boolean isWeighted) {
		// Index 1 holds the weighted value and index 0 the unweighted one, the same layout getData
		// fills.
		int index = isWeighted ? 1: 0;
		
		double result = 0;
		double currentValue = 0;
		Cluster c;
		GYCursor<Cluster> cc;
		switch(this.op){
		case Minimum:
		case Maximum:
			boolean first = true;
			// Reads each cluster's cached array from info, which validate fills for every cluster
			// before value or unweightedValue runs.
			cc = clustering.clusters();
			while(cc.ok()){
				c = cc.active();
				currentValue = info.get( c )[index];
				// The first cluster seeds the result. With no clusters the result stays 0.
				if(first){
					result = currentValue;
					first = false;
				}else{
					if(op == Operation.Minimum){
						if(currentValue < result){
							result = currentValue;
						}
					}else{
						if(currentValue > result){
							result = currentValue;
						}
					}
				}
				cc.next();
			}
			return result;
		case Average:
			double size = 0;
			cc = clustering.clusters();
			while(cc.ok()){
				c = cc.active();
				currentValue = info.get( c )[index];
				result += currentValue;
				size++;
				cc.next();
			}
			// With no clusters, size is 0 and 0/0 yields NaN.
			return result / size;
		}
		// Not reached for any of the three operations, since each case returns.
		return 0;
	}

	/**
	 * We get an array of size two where the first entry signifies the
	 * unweighted result and the second entry index 1 signifies the
	 * weighted result. Subclasses must implement this method that calculates 
	 * the value for a single cluster..
	 */
	protected double[] getData(Cluster c) {
		// Both variants are computed together, so one cache entry serves both merges.
		double[] results = new double[2];
		results[0] = getClusterValue(c, false);
		results[1] = getClusterValue(c, true);
		return results;
	}
	
	/**
	 * In this method lies the crucial difference to the other indizes. Here
	 * we need to call the merge function on the relative
	 * coverage map.
	 */
	protected double unweightedValue(GYCursor<double[]> infos) {
		// The same weighted flag goes to postprocessResult, so a subclass can treat the two
		// variants differently.
		return postprocessResult( merge(infos, false), false);
	}
	
	/**
	 * In this method lies the crucial difference to the other indizes. Here
	 * we need to call the merge function on the relative
	 * coverage map.
	 */
	protected double value(GYCursor<double[]> infos) {
		return postprocessResult( merge(infos, true), true);
	}
	
	/**
	 * This method is responsible for the calculation of the value for a single cluster.
	 * @param c the  cluster for which we need a index value
	 * @param weighted whether to calculate the weighted version or not
	 * @return the index value
	 */
	abstract protected double getClusterValue(Cluster c, boolean weighted);
	
	/**
	 * An routine called after return from the merge function. This one is an identity
	 * per default.
	 * 
	 * @param value the result calculated and to be postprocessed
	 * @param weighted whether the index to be obtained was weighted or not
	 * @return the postprocessed result
	 */
	protected double postprocessResult(double value, boolean weighted){
		return value;
	}

}
