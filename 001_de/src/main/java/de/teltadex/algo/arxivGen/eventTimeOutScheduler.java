package de.teltadex.algo.arxivGen;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import y.base.Edge;
import y.base.Node;
import y.view.Graph2D;

/**
 * eventTimeOutScheduler
 * 
 * 
 * putting all edge events into scheduler together with timeout events respecting timeout,
 * sorting both lists by timestamp and replaying them as a dynamic graph
 *
 */



public class eventTimeOutScheduler {

	/**
	 * represents scheduled event
	 */
	public static class ScheduleEvent {

		int s;
		int t;
		Timestamp T;
		String id;
		double weight;

		public ScheduleEvent(int a, int b, Timestamp stamp, String anId, double aWeight) {
			// Endpoints are normalised so s <= t; adjList is keyed only by the smaller id, so
			// (a,b) and (b,a) update the same entry.
			s = Math.min(a,b);
			t = Math.max(a,b);
			T = stamp;
			id = anId;
			weight = aWeight;
		}
		
		public ScheduleEvent(int a, int b, long millis, String anId, double aWeight) {
			this (a, b, new Timestamp(millis), anId, aWeight);
		}
		
		public ScheduleEvent(int a, int b, Timestamp stamp) {
			this (a, b, stamp, null, 1);
		}
		
		public ScheduleEvent(int a, int b, long millis) {
			this (a, b, new Timestamp(millis), null, 1);
		}

		public String verbose() {
			return "event "+toString()+" is "+s+" -> "+t+" at "+T +", id: "+id+", weight: "+weight;
		}
	}

	/**
	 * comparator to sort the lists according the timestamp
	 */
	public static class Ante implements Comparator<ScheduleEvent> {
		@Override
		public int compare(ScheduleEvent sev1, ScheduleEvent sev2) {
			// Orders by timestamp only; Collections.sort is stable, so events with equal stamps
			// keep their enqueue order, which keeps a publication's pairs together.
			if (sev1.T.before(sev2.T)) {
				return -1;
			} else if (sev1.T.after(sev2.T)) {
				return 1;
			}else { 
				return 0;
			}
		}
	}

	//proactive events scheduled according to when one wants the edges inserted
	static LinkedList<ScheduleEvent> proactiveEvents = new LinkedList<ScheduleEvent>();

	//timeout time, in milliseconds (two years by default)
	private long timeOut = 2L*365*24*60*60*1000; 
	private boolean noDisconnecteds = true; //in case we have disconnected nodes, burn them!


	//all timeOut events scheduled at timestamp with delay according to timeout time
	static LinkedList<ScheduleEvent> timeoutEvents = new LinkedList<ScheduleEvent>();

	//next events sorted according to above comparator 
	//(peek minimal, i.e. earliest, set)
	private Timestamp nextProactive;
	private Timestamp nextTimeout;
	private Timestamp T;

	private long maxmillis = Long.MAX_VALUE;
	//latest representable timestamp, used when a list is exhausted
	private Timestamp verynever = new Timestamp(maxmillis);

	//houses final info about whether there are more events.
	private boolean moreEvents;

	//graph adjacency: source -> (target -> weight)
	private HashMap<Integer,HashMap<Integer,Double>> adjList = 
			new HashMap<Integer, HashMap<Integer,Double>>();

	//weight per node
	private HashMap<Integer,Double> nodeWeight = new HashMap<Integer,Double>();

	private int totalEdgeCount = 0;
	//maximum ever edge count
	private int maxEverEdgeCount = 0;
	private int maxEverN = 0;

	//variables to carry event
	private ScheduleEvent currentEvent;
	private ScheduleEvent checkEvent;

	private double currentWeight;
	private double w;
	/**
	 * Tolerance for treating an accumulated weight as zero, since subtracting the same doubles
	 * that were added may not return exactly 0.0.
	 */
	private double little = 0.00000001;
	//max ever weight
	private double maxEverEdgeWeight = 0.0;
	private double totalEdgeWeight  = 0.0;
	private int s;
	private int t;

	//statistical counters
	private int ncCount = 0;
	private int ndCount = 0;
	private int ecCount = 0;
	private int edCount = 0;
	private int wiCount = 0;
	private int wdCount = 0;

	private boolean timeOutOn  = true;

	private boolean stopAfterPro = true;

	private boolean intWeights = false;

	//maxCompound stores the highest number of edge creations/deletions within the same time
	//stamp (we assume it won't be extremely high, such that storing within int should work)
	private int maxCompound = 0;

	private static int timeStepCounter = 0;

	private boolean paperPerTimeStep = false;

	private int paperCount = 0;



	/**
	 * enqueue event into schedule lists
	 * note that the lists have to be sorted by sortEvents afterwards
	 * @param ev
	 */
	public void enqueue(ScheduleEvent ev) {
		// Each edge event gets a matching timeout event with the same endpoints, id and weight,
		// timeOut milliseconds later, which later subtracts what this one added.
		proactiveEvents.add(ev);
		if (timeOutOn) {
			ScheduleEvent timedOutEvent =
					new ScheduleEvent(ev.s, ev.t, 
							ev.T.getTime() + timeOut, ev.id, 
							ev.weight);
			timeoutEvents.add(timedOutEvent);
		}
	}
	
	public void almostSortedEnqueue(ScheduleEvent ev) {
		int skipBack = 0;
		if (!proactiveEvents.isEmpty()) {
			// Steps back over the entries later than ev to find the insertion point. The timeout
			// list is inserted at the same distance from its end, which matches only if both lists
			// are aligned at their tails.
			while (proactiveEvents.get(proactiveEvents.size()-skipBack-1).T.after(ev.T)) {
				skipBack++;
				if (skipBack == proactiveEvents.size())  {
					break;
				}
			}
			proactiveEvents.add(proactiveEvents.size()-skipBack,ev);
		} else {
			proactiveEvents.add(ev);
		}
		if (timeOutOn) {
			ScheduleEvent timedOutEvent =
					new ScheduleEvent(ev.s, ev.t, 
							ev.T.getTime() + timeOut, ev.id, 
							ev.weight);
			timeoutEvents.add(timeoutEvents.size()-skipBack, timedOutEvent);
		}
	}

	/**
	 * sort events in list, then its timeout version.
	 */
	public void sortEvents() {
		Ante anteComparator = new Ante();
		Collections.sort(proactiveEvents, anteComparator);
		Collections.sort(timeoutEvents, anteComparator);
	}
	
	public boolean checkSorting() {
		boolean sorted = true;
		
		Timestamp lastTS = new Timestamp(0);
		for (ScheduleEvent sev : proactiveEvents) {
			if (sev.T.before(lastTS)) {
				sorted = false;
				System.out.println(sev.T+ " in pro is before "+ lastTS);
				return sorted;
			} else {
				lastTS = sev.T;
			}
		}
		
		lastTS = new Timestamp(0);
		for (ScheduleEvent sev : timeoutEvents) {
			if (sev.T.before(lastTS)) {
				sorted = false;
				System.out.println(sev.T+ " in TO is before "+ lastTS);
				return sorted;
			} else {
				lastTS = sev.T;
			}
		}
		
		return sorted;
	}


	public void setIntWeights(boolean intWeightsOn) {
		intWeights = intWeightsOn;

	}
	
	public void setTimeOutOn(boolean TOOn) {
		timeOutOn = TOOn;
	}

	public boolean hasMoreEvents() {
		return moreEvents;
	}

	public HashMap<Integer, HashMap<Integer, Double>> getGraph() {
		return adjList;
	}

	public HashMap<Integer, Double> getNodeWeights() {
		return nodeWeight;
	}

	/**
	 * set timeOut
	 * @param aTimeOut
	 */
	public void setTimeOut(long aTimeOut) {
		timeOut = aTimeOut;
		System.out.println("timeout is "+timeOut);
	}

	/**
	 * set timeOut in years
	 * @param TO
	 */
	public void setTimeOutYears(int TO) {
		// Years of 365 days; the long literal keeps the product from overflowing int, e.g. 2 years
		// = 63072000000 ms.
		timeOut = 365L*24*60*60*1000*TO;
		System.out.println("timeout is "+timeOut);
	}

	/**
	 * should disconnected nodes be dropped?
	 * @param delDiscon
	 */
	public void setNoDisconnecteds(boolean delDiscon) {
		noDisconnecteds = delDiscon;
	}

	public void init() {
		queueTiming();
		System.out.println("There are many events: pro: "+proactiveEvents.size()+", TO: "
				+ timeoutEvents.size());
	}

	/**
	 * peeks at the front of both lists and updates the next timestamps and moreEvents
	 */
	public void queueTiming() {


		// With stopAfterPro set, replay ends once the last edge event is consumed, and pending
		// timeout events are left unprocessed.
		if (!proactiveEvents.isEmpty()) {
			nextProactive = proactiveEvents.peek().T;
		} else {
			nextProactive = verynever;
			if (stopAfterPro) {
				moreEvents = false;
				nextTimeout = verynever;
				return;
			}
		}

		if (!timeoutEvents.isEmpty()) {
			nextTimeout = timeoutEvents.peek().T;
			moreEvents = true;
		} else {
			nextTimeout = verynever;
			moreEvents = !proactiveEvents.isEmpty();
		}
	}

	/**
	 * returns statistics about the growth counts of nodes and edges;
	 * @return string representation
	 */
	public String stats() {
		return "Nodes: "+"creations: "+ncCount+"; deletions: "+ndCount
				+". Edges: "+"creations: " +ecCount + "; deletions: "
				+edCount+" Weights: increases: " + wiCount+"; decreases: "+wdCount;
	}

	public int currentN() {
		return nodeWeight.size();
	}

	public int currentEc() {
		return totalEdgeCount;
	}
	
	public double currentEw() {
		return totalEdgeWeight;
	}

	public int maxN() {
		return maxEverN;
	}

	public double maxEw() {
		return maxEverEdgeWeight;
	}

	public double maxEc() {
		return maxEverEdgeCount;
	}

	public int getMaxCompound() {
		return maxCompound;
	}
	
	public int getCurrentTimeStep() {
		return timeStepCounter;
	}
	
	public int getPaperCount() {
		if (paperPerTimeStep) {
			return paperCount;
		} else {
			return -1;
		}
	}


	public double myRound(double in) {
		return Math.round(in*10000.0)/10000.0;
	}

	/**
	 * number of events still in both lists
	 */
	public int size() {
		return proactiveEvents.size() + timeoutEvents.size();
	}

	/**
	 * builds the current graph, nodes labelled by their id, edges by their rounded weight
	 */
	public Graph2D getCurrentGraph() {
		Graph2D g = new Graph2D();
		HashMap<Integer, Node> nidToNode = new HashMap<Integer, Node>();
		for (Map.Entry<Integer, HashMap<Integer, Double>> currentEntry : adjList.entrySet()) {
			int u = currentEntry.getKey();
			Node uN;
			if (!nidToNode.containsKey(u)) {
				uN = g.createNode();
				g.setLabelText(uN, Integer.toString(u));
				nidToNode.put(u, uN);
			} else {
				uN = nidToNode.get(u);
			}
			for (Map.Entry<Integer, Double> currentAdj : currentEntry.getValue().entrySet()) {
				int v = currentAdj.getKey();
				Node vN;
				if (!nidToNode.containsKey(v)) {
					vN = g.createNode();
					g.setLabelText(vN, Integer.toString(v));
					nidToNode.put(v, vN);
				} else {
					vN = nidToNode.get(v);
				}
				double edgeWeight = currentAdj.getValue();
				Edge uNvN = g.createEdge(uN, vN);
				g.setLabelText(uNvN, Double.toString(myRound(edgeWeight)));
			}
		}
		return g;
	}

	/**
	 * retrieves and removes the next event, updates the graph accordingly
	 * and returns the resulting output lines; expects to be called in a loop while hasMoreEvents()
	 */
	public LinkedList<String> nextEvents() {

		LinkedList<String> returnEvents
		= new LinkedList<String>();

		if (!hasMoreEvents()) {
			returnEvents.add("end reached, stop!");
			return returnEvents;
		}

		// A timeout strictly earlier than the next edge event goes first. On equal stamps the edge
		// event wins, so a removal never runs before the addition at the same instant.
		if (nextTimeout.before(nextProactive)) {
			currentEvent = timeoutEvents.poll(); //no remove needed, automatically returned element removed
			s = currentEvent.s;
			t = currentEvent.t;
			T = currentEvent.T;
			w = currentEvent.weight;

			//get the weight of s-t
			currentWeight = adjList.get(s).get(t)-w;


			nodeWeight.put(s, nodeWeight.get(s)-w);
			nodeWeight.put(t, nodeWeight.get(t)-w);

			totalEdgeWeight -= w;

			if (Math.abs(currentWeight) <= little)	 {

				//adjust adjacency data & execute methods acc. to timeout
				adjList.get(s).remove(t);
				returnEvents.add("deleteEdge,"+s+","+t+","+T+"\n");
				edCount++;
				totalEdgeCount--;

				if (noDisconnecteds) {
					//now killing nodes as neccessary
					if (Math.abs(nodeWeight.get(s)) <= little) {
						nodeWeight.remove(s);
						// Removes s's row with any remaining targets; only s is ever a row key, so
						// t may have no row, hence the containsKey check below.
						adjList.remove(s);
						returnEvents.add("deleteNode,"+s+","+T+"\n");
						ndCount++;
					}
					if (Math.abs(nodeWeight.get(t)) <= little) {
						nodeWeight.remove(t);
						if (adjList.containsKey(t)) adjList.remove(t);
						returnEvents.add("deleteNode,"+t+","+T+"\n");
						ndCount++;
					}
				}
			} else {
				//there is still a connection, merely retract influence


				//new weight computation on degenerate edge
				adjList.get(s).put(t, currentWeight);
				if (intWeights) {
					returnEvents.add("changeWeight,"+s+","+t+","+Math.round(currentWeight)+",down,"+T+"\n");
				} else {
					returnEvents.add("changeWeight,"+s+","+t+","+currentWeight+",down,"+T+"\n");
				}
				wdCount++;
			}

		} else {
			//follow proactive event:
			currentEvent = proactiveEvents.poll(); //no remove needed, automatically returned element removed
			s = currentEvent.s;
			t = currentEvent.t;
			T = currentEvent.T;
			w = currentEvent.weight;

			// Only s gets a row since it is the smaller endpoint; t is found through s's row.
			if (!adjList.containsKey(s)) {
				adjList.put(s, new HashMap<Integer,Double>()); 
			}

			if (!nodeWeight.containsKey(s)) {
				nodeWeight.put(s, 0.0);
				returnEvents.add("createNode,"+s+","+T+"\n");
				ncCount++;
			}
			if (!nodeWeight.containsKey(t)) {
				nodeWeight.put(t, 0.0);
				returnEvents.add("createNode,"+t+","+T+"\n");
				ncCount++;
			}

			//increase weight of an existing edge, otherwise create the edge
			if (adjList.get(s).containsKey(t)) {
				currentWeight = adjList.get(s).get(t)+w;
			} else {
				currentWeight = w;
				returnEvents.add("createEdge,"+s+","+t+","+T+"\n");
				ecCount++;
				totalEdgeCount++;
			}
			if (intWeights) {
				returnEvents.add("changeWeight,"+s+","+t+","+Math.round(currentWeight)+",up,"+T+"\n");
			} else {
				returnEvents.add("changeWeight,"+s+","+t+","+currentWeight+",up,"+T+"\n");
			}
			wiCount++;
			adjList.get(s).put(t, currentWeight);

			//increase node weight
			nodeWeight.put(t, nodeWeight.get(t)+w);
			nodeWeight.put(s, nodeWeight.get(s)+w);

			totalEdgeWeight += w;

		}
		queueTiming();

		//check for max
		if (maxEverN < nodeWeight.size()) maxEverN = nodeWeight.size();
		if (maxEverEdgeWeight < totalEdgeWeight) maxEverEdgeWeight  = totalEdgeWeight;
		if (maxEverEdgeCount < totalEdgeCount) maxEverEdgeCount  = totalEdgeCount;

		//add time step
		T.setNanos(T.getNanos()+1);
		
		if (!paperPerTimeStep) {
			returnEvents.add("timeStep,"+T+",#"+(timeStepCounter++)+"\n");
			T.setNanos(T.getNanos()+1);
		} else {
			// Emits a time step only when the next event has a different publication id, so each
			// step spans one publication's pair events.
			if (!moreEvents) {
				returnEvents.add("timeStep,"+T+",#"+(timeStepCounter++)+"\n");	
			} else {
				//to test whether there is more than one edge inserted for the same publication:
				//if there are, add timestamp
				if (nextTimeout.before(nextProactive)) { //i.e. we will have a timeout event next which is earlier than next pro one 
					checkEvent = timeoutEvents.peek();
				} else {
					checkEvent = proactiveEvents.peek();
				}
				//all events of the same publication share the same id string object,
				//so comparing references with != suffices here instead of !equals()
				if (checkEvent.id != currentEvent.id) {
					//next event belongs to another publication, so add time step
					returnEvents.add("timeStep,"+T+",#"+(timeStepCounter++)+"\n");
					paperCount++;
				}
			}
		}
		if (maxCompound < T.getNanos()) maxCompound = T.getNanos();


		return returnEvents;
	}

	public void setPaperPerTimeStep(boolean ppts) {
		paperPerTimeStep = ppts;
	}

}
