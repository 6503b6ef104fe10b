/*
 * Replays a text stream of comma-separated commands into this dynamic graph and keeps edge weights
 * in a WeightedGraph over it. Text labels map to nodes and label pairs map to edges, so later
 * commands can find what earlier ones created. hasNextChange reads the next line and nextChange
 * applies it, so the two must alternate, one read per change.
 */
package de.teltadex.algo.dynclustering.graphs;

import de.teltadex.algo.generator.util.Pair;
import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.graphs.WeightedGraph;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;

import y.base.Edge;
import y.base.Node;

public class EmailGraph extends DynamicGraph{
	
	private WeightedGraph wGraph;
	private BufferedReader reader;
	private HashMap<String,Node> nodeMap=new HashMap<String,Node>();
	private HashMap<Pair<String>,Edge> edgeMap=new HashMap<Pair<String>,Edge>();
	private String nextLine;
	private int timeStepAggregation;
	private int aggregationCounter;
	
	public EmailGraph(BufferedReader reader,int timeStepAggregation){
		this.reader=reader;
		wGraph=new WeightedGraph(this,createEdgeMap());
		this.timeStepAggregation=timeStepAggregation;
		this.aggregationCounter=0;
	}

	@Override
	public boolean hasNextChange() {
		try {
			// Each call consumes a line; an IOException is printed and treated as end of input.
			if((nextLine=reader.readLine())!=null)
				return true;
			else
				return false;
			
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	@Override
	public boolean nextChange() {
		String[] split=nextLine.split(",");
		
		// Any other first field is ignored and the line counts as no change.
		if(split[0].equals("createNode")){
			String label=split[1];
			Node v=createNode();
			nodeMap.put(label,v);
		}	
		else if(split[0].equals("deleteNode")){
			String label=split[1];
			Node v=nodeMap.get(label);
			removeNode(v);
			nodeMap.remove(split[1]);
		}
		else if(split[0].equals("createEdge")){
			String uLabel=split[1];
			String vLabel=split[2];
			Node u=nodeMap.get(uLabel);
			Node v=nodeMap.get(vLabel);
			Edge uv=createEdge(u,v);
			// Stored under the labels in the given order; deleteEdge and changeWeight look it up
			// with a pair built the same way.
			edgeMap.put(new Pair<String>(uLabel,vLabel),uv);
		}
		else if(split[0].equals("deleteEdge")){
			String uLabel=split[1];
			String vLabel=split[2];
			Pair<String> uvLabel=new Pair<String>(uLabel,vLabel);
			Edge uv=edgeMap.get(uvLabel);
			removeEdge(uv);
			edgeMap.remove(uvLabel);
		}
		else if(split[0].equals("changeWeight")){
			Edge uv=edgeMap.get(new Pair<String>(split[1],split[2]));
			wGraph.setWeight(uv,Double.parseDouble(split[3]));
			
		}
		else if(split[0].equals("timeStep")){
			// Only every timeStepAggregation-th timeStep line ends a step. With 3, the first two
			// return false and the third resets the counter and fires nextTimeStep. Values below 1
			// never match, because the counter is at least 1 here.
			aggregationCounter++;
			if(aggregationCounter==timeStepAggregation)
			{
				aggregationCounter=0;
				nextTimeStep();
				return true;
			}
			return false;
		}
		
		return false;
	}

	@Override
	public GraphInterpretation getInterpretation() {
		return wGraph;
	}
	
	public WeightedGraph getWeightedGraph(){
		return wGraph;
	}

}
