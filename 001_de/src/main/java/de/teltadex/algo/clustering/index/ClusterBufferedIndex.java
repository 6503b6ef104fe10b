package de.teltadex.algo.clustering.index;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.ClusterMap;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.DefaultListener;
import de.teltadex.algo.util.GYCursor;
import de.teltadex.algo.util.GYList;

import y.base.NodeCursor;

/**
 * Class that routines branching down a clustering's
 * events into cluster buffer events. Using this one
 * implements indizes is way simpler as the caching of
 * values is already provided here.
 * 
 *
 */
public abstract class ClusterBufferedIndex<T>
extends DefaultListener
implements Index {

	/**
	 * The cached data of each cluster, null if it has to be recomputed
	 */
	ClusterMap<T> info;
	
	/**
	 * Shows whether the actual storedValue is valid or not
	 */
	private boolean valid = false;
	
	/**
	 * Stores the actual value upon validate()
	 */
	private double storedValue = 0;
	
	/**
	 * Stores the actual value upon validate()
	 */
	private double storedUnweightedValue = 0;
	
	/**
	 * Constructs an Index using the given clustering as
	 * an underlying reference
	 * @param clustering the underlying clustering
	 */
	protected ClusterBufferedIndex(Clustering clustering){
		super(clustering);
		info = new ClusterMap<T>(clustering);
	}

	/**
	 * Defines the method that calculates the related data for a single cluster.
	 * This is usually some kind of vector, but could as well be some more complicated
	 * object as a spanning tree. 
	 * @param c the cluster that should be used.
	 * @return the data as computed
	 */
	protected abstract T getData(Cluster c);
	
	/**
	 * Defines the method that calculates the result of the methods in the clusters in
	 * the clustering's clusters, butaccording to the weighted version.
	 * 
	 * @return the result
	 */
	protected abstract double value(GYCursor<T> infos);
	
	/**
	 * Defines the method that calculates the result of the methods in the clusters in
	 * the clustering's clusters, but according to the unweighted version.
	 * 
	 * @return the result
	 */
	protected abstract double unweightedValue(GYCursor<T> infos);
	
	/**
	 * Recomputes only the clusters whose cached entry is null and reuses the others. Both stored
	 * values are refreshed in the same pass, so they always come from the same cluster data.
	 */
	private void validate(){
		if(valid)
			return;
		
		GYList<T> list = new GYList<T>();
		T ci;
		Cluster c;
		GYCursor<Cluster> cc = clustering.clusters();
		while( cc.ok() ){
			c = cc.active();
			ci = info.get( c );
			if(ci == null){
				ci = getData(c);
				info.set(c, ci);
			}
			list.add( ci );
			cc.next();
		}
		
		//start calculation
		storedValue = value( list.elements() );
		// Each call gets its own cursor from elements(), since computing a value advances its
		// cursor to the end.
		storedUnweightedValue = unweightedValue( list.elements() );
		// Marked valid only after both values are stored.
		valid = true;		
	}
	
	private void invalidate(Cluster c){
		// A null entry forces getData for this cluster on the next validate.
		info.set(c, null);
		valid = false;
	}
	
	/**
	 * Returns the buffered weighted index value
	 */
	public final double getValue() {
		validate();
		return storedValue;
	}

	/**
	 * Returns the buffered unweighted index value
	 */
	public final double getUnweightedValue() {
		validate();
		return storedUnweightedValue;
	}
	
	
	/**
	 * Clears the cache of every current cluster, so the next query recomputes everything.
	 */
	protected void defaultEvent(){
		valid = false;
		GYCursor<Cluster> cc = getClustering().clusters();
		while( cc.ok() ){
			invalidate( cc.active() );
			cc.next();
		}		
	}
	
	/**
	 * Set all old cluster definitions invalid.
	 */
	public void addEvent(boolean notificationTime,
			Cluster c, NodeCursor nc) {
		// Only the call with notificationTime false invalidates; the other call leaves the cache
		// untouched.
		if(!notificationTime){
			invalidate(c);
			valid = false;
		}
	}

	/**
	 * Set all old cluster definitions invalid.
	 */
	public void extractEvent(boolean notificationTime,
			Cluster c, NodeCursor nc) {
		if(!notificationTime){
			invalidate(c);
			valid = false;
		}
	}

	/**
	 * Set all old cluster definitions invalid.
	 */
	public void mergeEvent(boolean notificationTime,
			Cluster a, Cluster b) {
		if(!notificationTime){
			// Only cluster a's cached data is cleared here.
			invalidate(a);
			valid = false;
		}
	}

	/**
	 * Set all old cluster definitions invalid.
	 */
	public void moveEvent(boolean notificationTime,
			Cluster a, Cluster b, NodeCursor nc) {
		if(!notificationTime){
			// A move changes both clusters, so both entries are cleared.
			invalidate(a);
			invalidate(b);
			valid = false;
		}
	}

	protected void policyChanged(boolean policy) {

	}
	
	public void disposeEvent(){
		// Releases the per-cluster map before the superclass teardown.
		info.dispose();
		super.disposeEvent();
	}

	public String toString(){
		return id();
	}
}
