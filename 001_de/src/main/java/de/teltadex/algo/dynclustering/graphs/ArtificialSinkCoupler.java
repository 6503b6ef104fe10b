/*
 * Extends the super graph coupler with one extra node, the sink, which exists only in the super
 * graph and is joined to nodes by edges that exist only there. Sub graph nodes created after the
 * sink are joined to it as they are mirrored.
 */
package de.teltadex.algo.dynclustering.graphs;

import de.teltadex.algo.graphs.GraphInterpretation;

import y.base.Edge;
import y.base.Graph;
import y.base.GraphEvent;
import y.base.Node;
import y.base.NodeCursor;

public class ArtificialSinkCoupler extends SuperGraphCoupler{

	Node s;
	
	public ArtificialSinkCoupler(Graph subGraph, GraphInterpretation subGraphInterpretation) {
		super(subGraph, subGraphInterpretation);
	}
	
	public Node addSink(Double alpha){
		// Only one sink may be made; a second call throws IllegalStateException. With a weighted
		// sub graph, each edge made here gets weight alpha.
		if(s==null)
		{
			s=superGraph.createNode();
			NodeCursor nc=superGraph.nodes();
			while(nc.ok())
			{
				Edge su=addEdge(s,nc.node());
				if(weighted)
					superGraphWeights.setWeight(su,alpha);
				nc.next();
			}
		}
		else
			throw new IllegalStateException("Sink already exists");
		
		return s;
	}
	
	public Node getSink(){
		return s;
	}
	
	
	public void removeSink(){
		//ToDo
	}
	
	@Override
	public void onGraphEvent(GraphEvent ev){
		super.onGraphEvent(ev);
		// New sub graph nodes are also joined to the sink, once it exists, after the superclass has
		// mirrored them.
		if(s!=null && ev.getGraph().equals(subGraph) && ev.getType()==GraphEvent.NODE_CREATION)
		{
			Node u_=(Node)ev.getData();
			addEdge(s,super2subNodes.getKey(u_));
		}
		else if(ev.equals((byte)2))
		{
			// ToDo
		}
	}

}
