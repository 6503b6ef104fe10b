package de.teltadex.algo.generator.standalone.graph;

import de.teltadex.algo.generator.standalone.graph.clusterevents.ClusterEvent;

/**
 * GraphLog is a log for all IO-operations of a DCRGraph.
 * The logging can be activated or deactivated and is written
 * into a StringBuffer.
 * 
 * SYNTAX
 * *************
 * the log is constructed as an series of data-lines with the following
 * syntax:
 * 
 * 			<TIME><SEP><COMMAND>(<SEP><VALUE>)*
 * 
 * Values are seperated by <SEP> (a tab).
 * COMMANDs are two or three uppercase letters.
 * Each command refers to a IO-Operation on the DCRGraph...
 * 
 * Command keywords are:
 *  + CN: CreateNode
 * 		VALUE-structure: nid<SEP>cid<SEP>did
 *  + DN: DeleteNode
 * 		VALUE-structure: nid
 * 	+ CE: CreateEdge
 * 		VALUE-structure: u<SEP>v
 *  + DE: DeleteEdge
 * 		VALUE-structure: u<SEP>v
 *  + MN: MoveNode
 * 		VALUE-structure: nid<SEP>did
 * 	+ MRN: MoveReferenceNode
 * 		VALUE-structure: nid<SEP>did
 *  + SC: SplitCluster
 * 		VALUE-structure: cid<SEP>did<SEP>eid
 * 	+ SRC: SplitReferenceCluster
 * 		VALUE-structure: cid
 *  + MC: MergeClusters
 * 		VALUE-structure: cid<SEP>did<SEP>eid
 *  + MRC: MergeReferenceCluster
 * 		VALUE-structure: cid<SEP>did
 * 
 * Each step is terminated by an empty line.
 */
public class GraphLog {

	/*
	 * data fields
	 */
	private boolean enabled;
	/**
	 * Written in front of every line; advances only in logNextStep.
	 */
	private int time;
	private StringBuffer buffer;
	
	public GraphLog(boolean enabled) {
		this.enabled = enabled;
		this.time = 0;
		this.buffer = new StringBuffer();
	}
	
   /*
	* initial private helper method for appending of operation strings
	*/
	private void append(String str) {

		// When disabled everything is dropped, including the completeness reports, which have no
		// check of their own.
		if(enabled) buffer.append(str);
		
	}

	
	/*
	 * public operations
	 */
	/**
	 * Log a Creation of a Node.
	 * @param nid id of the new node
	 * @param cid cluster id of the node
	 * @param did reference cluster id of the node
	 */
	public void logCreateNode(int nid, int cid, int did) {
		// Example with time 3, node 7, cluster 2, reference cluster 5: "3\tCN\t7\t2\t5\n".
		if (this.enabled) { 
			append(this.time + "\t" + "CN" + "\t" + nid + "\t" + cid + "\t" + did + "\n");		
		}
	}
	
	/**
	 * Log a Deletion of a Node.
	 * @param did id of the node
	 */
	public void logDeleteNode(int did) {
		if (this.enabled) {
			append(this.time + "\t" + "DN" + "\t" + did + "\n");		
		}
	}
	
	/**
	 * Log a Creation of a Edge between the two given nodes.
	 * @param duv id of source node
	 * @param dvu id of target node
	 */
	public void logCreateEdge(int duv, int dvu){
		if (this.enabled) {
			append(this.time + "\t" + "CE" + "\t" + duv + "\t" + dvu + "\n");		
		}
	}
	
	/**
	 * Log a Deletion of a Edge between the two given nodes.
	 * @param duv id of source node
	 * @param dvu id of target node
	 */
	public void logDeleteEdge(int duv, int dvu){
		if (this.enabled) {
			append(this.time + "\t" + "DE" + "\t" + duv + "\t" + dvu + "\n");
		}
	}
	
	/**
	 * Log a Moving of a given node.
	 * @param nid id of the node
	 * @param did id of the target cluster
	 */
	public void logMoveNode(int nid, int did){
		if (this.enabled) {
			append(this.time + "\t" + "MN" + "\t" + nid + "\t" + did + "\n");
		}
	}
	
	/**
	 * Log a Moving of a given Reference Node.
	 * @param nid id of the node
	 * @param did id of the target reference cluster
	 */
	public void logMoveRefNode(int nid, int did){
		
		if (this.enabled) {
			append(this.time + "\t" + "MRN" + "\t" + nid + "\t" + did + "\n");
		}
		
	}
	
	/**
	 * Log a Split of Cluster cid into two clusters. 
	 * @param cid id of the split cluster
	 * @param did id of the first resulting cluster
	 * @param eid id of the second resulting cluster
	 */
	public void logSplitCluster(int cid, int did, int eid){
		if (this.enabled) {
			append(this.time + "\t" + "SC" + "\t" + cid + "\t" + did + "\t" + eid + "\n"); 
		}
	}
	
	/**
	 * Log a Split of Reference Cluster cid.
	 * @param cid id of cluster cid
	 */
	public void logSplitRefCluster(int cid){
		if (this.enabled) {
			append(this.time + "\t" + "SRC" + "\t" + cid + "\n"); 
		}
	}
	
	/**
	 * Log a Merge of two Clusters. 
	 * @param ecid first cluster id
	 * @param dcid second cluster id
	 * @param cid third cluster id
	 */
	public void logMergeClusters(int ecid, int dcid, int cid){
		if (this.enabled) {
			append(this.time + "\t" + "MC" + "\t" + ecid + "\t" + dcid + "\t" + cid + "\n");
		}
	}
	
	
	/**
	 * Log a Merge of two Reference Clusters.
	 * @param bid first reference cluster id
	 * @param aid second reference cluster id
	 */
	public void logMergeRefClusters(int bid, int aid){
		if (this.enabled) {
			append(this.time + "\t" + "MRC" + "\t" + bid + "\t" + aid + "\n");
		}
	}
	
	
	/**
	 * Signalizes the next iteration step with increasing log time.
	 */
	public void logNextStep(){
		// Time advances even when logging is disabled; the blank line closes the step.
		this.time++;
		append("\n");
	}
	
	public void logMergeCompleteness(ClusterEvent event, boolean complete, int n, int sizeCluster, int sizeAddCluster, double p_out, double p_in, double a, double b, double anz, double theta, double erg) {

		// These lines carry free text instead of a command keyword, so they do not follow the
		// tab-separated syntax above.
		if(complete)
			append(time + "\t" + "testing event " + event.toString() + ": "+ " event is complete \n");
		else
			append(time + "\t" + "testing event " + event.toString() + ": "+ " event is not complete \n");

		// erg is logged as passed in; the label names the formula, but nothing here computes it.
		append("n="+n+"\t"+"|C|="+sizeCluster+"\t"+"|D|="+sizeAddCluster+"\t"+"p_out="+p_out+"\t"+"p_in="+p_in+"\n"+"a=|C|*|D|*p_out="+a+"\t"+"b=|C|*|D|*p_in="+b+"\t"
				+"|E(C,D)|="+anz+"\t"+"theta="+theta+"\t"+"theta*a + (1-theta)*b="+erg);
		append("\n");

	}
	
	public void logSplitCompleteness(ClusterEvent event, boolean complete, int n, int sizeCluster, int anz_edges, double p_out, double p_in, double a, double b, double anz, double theta, double erg) {

		if(complete)
			append(time + "\t" + "testing event " + event.toString() + ": "+ " event is complete \n");
		else
			append(time + "\t" + "testing event " + event.toString() + ": "+ " event is not complete \n");

		// Here theta weights b, the reverse of the merge report.
		append("n="+n+"\t"+"|D|="+sizeCluster+"\t"+"|E|="+anz_edges+"\t"+"p_out="+p_out+"\t"+"p_in="+p_in+"\n"+"a=|D|*|E|*p_out="+a+"\t"+"b=|D|*|E|*p_in="+b+"\t"
				+"|E(D,E)|="+anz+"\t"+"theta="+theta+"\t"+"theta*b + (1-theta)*a="+erg);
		append("\n");
		

	}
	
	/**
	 * Returns the live buffer, so later log calls keep appending to what the caller holds.
	 */
	public StringBuffer getStringBuffer() {
		return buffer;
	}
	
}
