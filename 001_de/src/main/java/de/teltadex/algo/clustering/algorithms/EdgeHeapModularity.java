package de.teltadex.algo.clustering.algorithms;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.util.GYCursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.PriorityQueue;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Graph;
import y.base.Node;
import y.base.NodeCursor;

/**
 * A clusterAlgorithm that fills a heap of
 * possible merges, ordered by their dQ
 * and merges them while the best has dQ > 0
 * 
 */
public final class EdgeHeapModularity implements Algorithm{
	
	@SuppressWarnings("unchecked")
	private ArrayList<Integer>[] clusterContent;
	private int[] c;
	private Double[] degSum;
	@SuppressWarnings("unchecked")
	private HashMap<Integer, Double>[] adj;
	private PriorityQueue<myEdge> edgeHeap;
	private double weightSum;
	private double degsSq;
	
	public class myEdge implements Comparable<myEdge>{
		public int s,t;
		
		/**
		 * Constructor
		 * @param i start node
		 * @param j end node
		 */
		public myEdge(int i, int j){
			s=i;
			t=j;
		}
		
		/**
		 * Returns the difference dQ of the modularity function.
		 * Merging edge s->t would raise the modularity by dQ
		 * @return dQ as explained above
		 */
		public double getDq(){
			if (c[s]==c[t]) return 0;
			// The first term is the share of total edge weight between the two clusters. The
			// second is the expected share, 2*da*db/(4W^2). For example, W=10, adj=2, da=db=5
			// gives 0.2-0.125=0.075.
			return adj[c[s]].get(c[t])/weightSum -2*degSum[c[s]]*degSum[c[t]]/(degsSq);
		}
		
		/**
		 * Returns a string representing this edge and its dQ
		 */
		public String toString(){
			return s+" -> "+t+"("+this.getDq()+")";
		}

		/**
		 * Sorts the edges by dQ
		 */
		public int compareTo(myEdge other) {
			double dq1=this.getDq();
			double dq2=other.getDq();
			if (dq1>dq2)return -1;
			if (dq1<dq2)return 1;
			return 0;
		}
		
	} 
	
	private int refreshT=1;
	private int mergeCounter=0;
	private boolean allowUpdate=false;
	private boolean enableBacktrack=false;
	
	@SuppressWarnings("unchecked")
	public void run(Clustering aClustering) {
		//build fast access matrix
		
		GraphInterpretation gi=aClustering.getInterpretation();
		weightSum=gi.getEdgeWeightSum();
		// This is (2W)^2, the squared total degree, used as the denominator of the dQ degree term.
		degsSq=4*weightSum*weightSum;
		
		//init Heap and other stuff
		fillClusterStuff(aClustering,gi);
		
		fillQueue(aClustering);
		
		int it=0;
		
		// Merging stops once the best queued merge no longer increases modularity; pairs that an
		// earlier merge put in one cluster are skipped by merge. With refreshT 1 the heap is
		// rebuilt after every merge.
		while (edgeHeap.size()>=1 && (c[edgeHeap.peek().s]==c[edgeHeap.peek().t] || edgeHeap.peek().getDq()>0)){
			it+=merge(aClustering);
			if (it%refreshT==0)fillQueue(aClustering);
		}
		
		if (!enableBacktrack){
		    
			// Without backtracking the merges were only tracked in c, so they are applied to the
			// clustering in one step here.
			aClustering.resetToClustering(c);
		    
		}
	}

	public void setRefreshCount(int x){
		refreshT=x;
	}
	
	public void setAllowUpdate(boolean allow){
		allowUpdate=allow;
	}
	
	public void setBacktrackable(boolean backtrackable){
		enableBacktrack=backtrackable;
	}
	
	/**
	 * Merges edge with highest dQ
	 * @return 1 if two clusters were merged, else 0
	 */
	private int merge(Clustering aClustering) {
		
		
		//add edge t to cluster of s
		myEdge me=edgeHeap.poll();
		// Pairs queued before an earlier merge may now lie in the same cluster; they are skipped
		// and report 0.
		if (c[me.s]!=c[me.t]){
			int cs=c[me.s];
			int ct=c[me.t];
			
			//merge two rows of adjacency-hashmaps
			HashMap<Integer,Double>tmpMap=new HashMap<Integer, Double>();			
			
			//remove cluster internal connections 
			adj[cs].remove(ct); 
			adj[ct].remove(cs);
			
			//common entrys
			for (Integer nb: adj[cs].keySet()){
				int cnb=c[nb];
				// Only live representatives are merged; the summed weight replaces ct's entry in
				// both rows.
				if (cnb==nb && adj[ct].containsKey(cnb)){
					double tmp=adj[cs].get(cnb)+adj[ct].get(cnb);
					tmpMap.put(cnb, tmp); //collected in tmpMap since adj[cs] is being iterated
					adj[cnb].put(cs, tmp);
					adj[ct].remove(cnb);
					adj[cnb].remove(ct);

				}
			}
			adj[cs].putAll(tmpMap);
			//cluster2-only-entrys
			for (Integer nb: adj[ct].keySet()){
				int cnb=c[nb];
				if (cnb==nb){//ignore dead neighbours
					if (!adj[cs].containsKey(cnb)){//new neighbour set new entry
						double tmp=adj[ct].get(cnb);
						adj[cs].put(cnb,tmp);
						adj[cnb].put(cs,tmp);
					}
				}
				// This also clears ct from the rows of dead neighbours.
				adj[cnb].remove(ct);//remove ct from the neighbour's row
			}
			adj[ct].clear();
			
			/*
			 * add all nodes of ct to cs				
			 * add weight of ct to cs
			 * set degSum=0
			 */
			for(int index:clusterContent[ct]){
				// Every member of ct is relabelled so that cs becomes its representative.
				c[index]=cs;

			}			
			
			//clusters must not be empty
			if(clusterContent[cs].size()==0) System.out.println("clusterContent von cs leer");
			if(clusterContent[ct].size()==0) System.out.println("clusterContent von ct leer");

			clusterContent[cs].addAll(clusterContent[ct]);
			clusterContent[ct].clear();
			degSum[cs]+=degSum[ct];
			degSum[ct]=0.0;
			
			//performing merge here
			if (enableBacktrack) {
			    
			    aClustering.merge(aClustering.getGraph().getNodeArray()[cs], aClustering.getGraph().getNodeArray()[ct]);
			    
			}
			return 1;
		}
		
		return 0;
		
	}
	
	/**
	 * Fill priorityQueue with adjacency edges that are possible
	 * to merge with each other (don't share the same cluster).
	 * 
	 * refresh Queue every refreshT iterations (alien neighbours are ignored until then)
	 */
	private void fillQueue(Clustering c){
		Graph g=c.getGraph();
		int count=0;
		edgeHeap=new PriorityQueue<myEdge>(Math.max(1, g.E()));	
		
		for (int i=0;i<adj.length;i++){
			// A node is a live cluster only when c[i]==i; merged-away rows are skipped.
			if (this.c[i]!=i)continue;//only clustercenters (old representatives)
			
			for (int j:adj[i].keySet()){
				if (this.c[j]==j){//representative of neighbour
					// The adjacency is symmetric, so the i>j test adds each unordered pair only
					// once.
					if (i>j){//each pair only once
						myEdge me=new myEdge(i, j);
						edgeHeap.add(me);
						count++;
					}
				}
			}
		}
		
	}



	/**
	 * fills adjacency matrix adj[i] for EVERY SINGLE NODE in graph, adj[i].get(j)= weight(i->j)
	 * if allowUpdate is set, the clusters of aClustering are merged before
	 * @param aClustering
	 * @param gi
	 */
	private void fillClusterStuff(Clustering aClustering,GraphInterpretation gi) {
		Graph graph=aClustering.getGraph();
		int N=graph.N();
		adj=new HashMap[N];
		c=new int[N];
		clusterContent=new ArrayList[N];
		degSum=new Double[N];
		
		//init adjacencys
		for (Node n:graph.getNodeArray()){
			
			int ind=n.index();
			degSum[ind]=0d;
			
			//init neighbourhood
			HashMap<Integer,Double> thisAdj=new HashMap<Integer, Double>(n.degree());
			
			//init degSum and edge	
			EdgeCursor ec=n.edges();

			while(ec.ok()){
				degSum[ind]+=gi.getWeight(ec.edge());
				thisAdj.put(ec.edge().opposite(n).index(),gi.getWeight(ec.edge()));
				ec.next();
			}
			adj[ind]=thisAdj;

			//enter as own cluster
			clusterContent[ind]=new ArrayList<Integer>();
			clusterContent[ind].add(ind);
			c[ind]=ind;	
		}
		
		//collapse the existing clusters first
		if (allowUpdate){
			//merge rows of single-nodes to rows of clusters
			
			//merge clusterContent-meta
			GYCursor<Cluster> cc=aClustering.clusters();
			
			while(cc.ok()){
				//choose leader of cluster
				int leader=cc.active().aMember().index();

				NodeCursor nc=cc.active().members();
				while(nc.ok()){
					//copy node to leader
					int ind=nc.node().index();
					if (ind!=leader){
						//add degreesum to leader
						degSum[leader]+=degSum[ind];
						degSum[ind]=0d;
						
						c[ind]=leader;//remember it!
						clusterContent[ind].clear();//empty cluster
						clusterContent[leader].add(ind);
					}
					nc.next();
				}
				cc.next();
			}
			
			for (Edge edge:graph.getEdgeArray()){
				int x=edge.source().index();
				int y=edge.target().index();
				
				int cx=c[x];
				int cy=c[y];
				
				// Weights are added to cluster rows only for edges whose endpoints are not both
				// already the representatives; that row was filled in the node loop.
				if (cx!=cy && (x!=cx || y!=cy)){

					double weight=gi.getAdjacency(x, y);	

					//merge into clusterrows
					if(!adj[cx].containsKey(cy)){
						adj[cx].put(cy, weight);
						adj[cy].put(cx, weight);
					}
					else{
						adj[cx].put(cy,weight+adj[cx].get(cy));
						adj[cy].put(cx,weight+adj[cy].get(cx));
					}
				}
				
				//REMOVE intracluster connections
				if (cx==cy){
					adj[cx].remove(cy);
					adj[cy].remove(cx);
				}
				
			}
		
		}
		
	}	
}
