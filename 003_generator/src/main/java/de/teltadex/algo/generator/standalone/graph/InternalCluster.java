package de.teltadex.algo.generator.standalone.graph;

/**
 * InternalCluster is a tupel of a cluster's
 * internal edge probability p_in and its size.
 */
public class InternalCluster {

	/*
	 * data fields
	 */
	public Double p_in;
	public int size;

	
	/*
	 * Constructor for an empty Cluster.
	 * @param p_in internal edge probability of the cluster
	 */
	public InternalCluster(Double p_in) {
		this.p_in = p_in;
		// Only callers change size; nothing in this class updates it.
		this.size = 0;	//0 nodes assigned to new Cluster at start
	}

	
	/**
	 * returns a tupel-string of p_in and size.
	 * @return <p_in,size>
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<");
		sb.append(p_in).append(",");
		sb.append(this.size).append(">");
		return sb.toString();
	}
	
}
